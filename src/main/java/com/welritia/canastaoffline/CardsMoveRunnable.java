/*
 * Finishes a move of cards from a seat pile to a meld once its animation ends. It hides one chip
 * frame, melds the cards, removes them from the source pile and lays that pile out again.
 */
package com.welritia.canastaoffline;

import android.view.View;

class CardsMoveRunnable implements Runnable {

    final CardsMoveListener listener;

    CardsMoveRunnable(CardsMoveListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        // Only the first visible chip frame, checked left, then right, then center, is hidden; the
        // others stay as they are.
        if(listener.activity.chipLeftFrame.getVisibility() == View.VISIBLE)
            listener.activity.chipLeftFrame.setVisibility(View.INVISIBLE);
        else if(listener.activity.chipRightFrame.getVisibility() == View.VISIBLE)
            listener.activity.chipRightFrame.setVisibility(View.INVISIBLE);
        else if(listener.activity.chipCenterFrame.getVisibility() == View.VISIBLE)
            listener.activity.chipCenterFrame.setVisibility(View.INVISIBLE);

        // Runs before the clear below, because moveToMeld is handed the same list object that is
        // emptied afterwards.
        listener.activity.moveToMeld(listener.cards, listener.pile);

        // A pile value that matches none of the three constants still melds the cards, but leaves
        // every pile and the cards list unchanged.
        if (listener.pile == listener.activity.SOURCE_PILE_ONE) {
            listener.activity.gameState.pileOne.removeAll(listener.cards);
            listener.cards.clear();
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileOne);
        } else if (listener.pile == listener.activity.SOURCE_PILE_THREE) {
            listener.activity.gameState.pileThree.removeAll(listener.cards);
            listener.cards.clear();
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileThree);
        } else if (listener.pile == listener.activity.SOURCE_PILE_TWO) {
            listener.activity.gameState.pileTwo.removeAll(listener.cards);
            listener.cards.clear();
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileTwo);
        }

        listener.activity.updateMeldRows();
    }
}
