/*
 * Completes a pile-two discard after its animation. Seat two's discard view is hidden, the card
 * moves from pileTwo to discardPile, and seats and meld rows are redrawn before the turn passes to
 * the listener's pile.
 */
package com.welritia.canastaoffline;

import android.view.View;

class DiscardRemoveRunnable implements Runnable {

    final DiscardRemoveListener listener;

    DiscardRemoveRunnable(DiscardRemoveListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        if (listener.activity.seatTwoDiscard.getAnimation() != null)
            listener.activity.seatTwoDiscard.clearAnimation();
        listener.activity.seatTwoDiscard.setVisibility(View.INVISIBLE);

        // The card moves from pile two into discardPile before the redraw and the next turn.
        listener.activity.gameState.discardPile.add(listener.card);
        listener.activity.gameState.pileTwo.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawSeats();

        listener.activity.updateMeldRows();
        // The turn is handed on last, once the state and views reflect the discard.
        listener.activity.giveTurn(listener.pile);

    }


}
