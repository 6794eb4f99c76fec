/*
 * Gives the top card of discardPile to pile one, two or three once its pickup animation ends, then
 * redraws the seats and animates that pile toward its player. With an empty discardPile, or a pile
 * that matches no constant, it only stops animations and refreshes meld rows.
 */
package com.welritia.canastaoffline;

class MeldPickupRunnable implements Runnable {

    final MeldPickupListener listener;

    MeldPickupRunnable(MeldPickupListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        // The top card is the last element; for example, with three discards the card at index 2
        // is taken.
        if(listener.activity.gameState.discardPile.size() != 0) {
            if (listener.pile == listener.activity.SOURCE_PILE_ONE)
                listener.activity.gameState.pileOne.add(listener.activity.gameState.discardPile.get(listener.activity.gameState.discardPile.size() - 1));
            else if (listener.pile == listener.activity.SOURCE_PILE_TWO)
                listener.activity.gameState.pileTwo.add(listener.activity.gameState.discardPile.get(listener.activity.gameState.discardPile.size() - 1));
            else if (listener.pile == listener.activity.SOURCE_PILE_THREE)
                listener.activity.gameState.pileThree.add(listener.activity.gameState.discardPile.get(listener.activity.gameState.discardPile.size() - 1));
            else {
                // no known pile: leave the temp cards untouched
                listener.activity.stopAllAnimations();
                listener.activity.updateMeldRows();
                return;
            }

            // Removed only after the pile add above, so an unknown pile leaves discardPile
            // unchanged.
            listener.activity.gameState.discardPile.remove(listener.activity.gameState.discardPile.size() - 1);

            listener.activity.redrawSeats();

            // Returning here skips the stop and refresh below, so the animation just started keeps
            // running.
            listener.activity.animatePileToPlayer(listener.pile);
            return;
        }
        listener.activity.stopAllAnimations();
        listener.activity.updateMeldRows();

    }


}
