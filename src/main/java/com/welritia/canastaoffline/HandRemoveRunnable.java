/*
 * Completes a pile-one discard after its animation. Seat one's discard view is hidden, the card
 * moves from pileOne to discardPile, and seats and meld rows are redrawn before the turn passes to
 * the listener's pile.
 */
package com.welritia.canastaoffline;

import android.view.View;

class HandRemoveRunnable implements Runnable {

    final HandRemoveListener listener;

    HandRemoveRunnable(HandRemoveListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        if (listener.activity.seatOneDiscard.getAnimation() != null)
            listener.activity.seatOneDiscard.clearAnimation();
        listener.activity.seatOneDiscard.setVisibility(View.INVISIBLE);

        // The card moves from pile one into discardPile before the redraw and the next turn.
        listener.activity.gameState.discardPile.add(listener.card);
        listener.activity.gameState.pileOne.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawSeats();
        listener.activity.updateMeldRows();
        // The turn passes only after the discard is recorded and the views are refreshed.
        listener.activity.giveTurn(listener.pile);

    }


}
