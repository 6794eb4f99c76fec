/*
 * Completes a pile-three discard after its animation. Seat three's discard view is hidden, the
 * card moves from pileThree to discardPile, and seats and meld rows are redrawn before giveTurn.
 */
package com.welritia.canastaoffline;

import android.view.View;

class MeldRemoveRunnable implements Runnable {

    final MeldRemoveListener listener;

    MeldRemoveRunnable(MeldRemoveListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.activity.seatThreeDiscard.getAnimation() != null)
            listener.activity.seatThreeDiscard.clearAnimation();
        listener.activity.seatThreeDiscard.setVisibility(View.INVISIBLE);

        // The card moves from pile three into discardPile before the redraw and the next turn.
        listener.activity.gameState.discardPile.add(listener.card);
        listener.activity.gameState.pileThree.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawSeats();
        listener.activity.updateMeldRows();
        // The turn is handed on last, once the state and views reflect the discard.
        listener.activity.giveTurn(listener.pile);

    }


}
