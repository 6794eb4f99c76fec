/*
 * Makes a meld from the cards in meldCards, taken from pile two, once the pickup animation ends.
 * It then removes those cards from pileTwo, hides the center chip and lays out pileTwo.
 */
package com.welritia.canastaoffline;

import android.view.View;

class PilePickupRunnable implements Runnable {

    final PilePickupListener listener;

    PilePickupRunnable(PilePickupListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        listener.activity.addMeld(listener.activity.gameState.meldCards, listener.activity.SOURCE_PILE_TWO);
        listener.activity.gameState.pileTwo.removeAll(listener.activity.gameState.meldCards);
        // Cleared only after removeAll, which uses this list to decide which cards leave pileTwo.
        listener.activity.gameState.meldCards.clear();
        listener.activity.renderMelds();

        listener.activity.updateMeldRows();
        listener.activity.chipCenterFrame.setVisibility(View.INVISIBLE);

        listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileTwo);
    }


}
