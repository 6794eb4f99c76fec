/*
 * Moves every card of discardPile onto pile one, two or three after its animation. The discard
 * frame is emptied and each card gets the configured back. The receiving pile's meld rows are then
 * refreshed and the pile is laid out again.
 */
package com.welritia.canastaoffline;

class PileAddRunnable implements Runnable {

    private final PileAddListener listener;

    PileAddRunnable(PileAddListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {
        listener.activity.discardFrame.removeAllViews();
        // Every discard card gets the configured back before the merge, so all of them show it on
        // the receiving pile; an empty discardPile skips this loop and adds nothing below.
        for(int k = 0; k < listener.activity.gameState.discardPile.size(); k++) {
            listener.activity.gameState.discardPile.get(k).setCardBack(listener.activity.gameConfig.cardBack);
        }

        if(listener.pile == listener.activity.SOURCE_PILE_ONE) {
            listener.activity.gameState.pileOne.addAll(listener.activity.gameState.discardPile);
            // Cleared after addAll, so the cards end up on the pile and not also in discardPile.
            listener.activity.gameState.discardPile.clear();
            listener.activity.updateMeldRows();
            // placeCardsOnPile gets the pile after the merge, so two discards added to a five-card
            // pileOne are laid out as seven cards.
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileOne);
        }
        else if (listener.pile == listener.activity.SOURCE_PILE_TWO){
            listener.activity.gameState.pileTwo.addAll(listener.activity.gameState.discardPile);
            listener.activity.gameState.discardPile.clear();
            listener.activity.updateMeldRows();
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileTwo);
        }
        else if (listener.pile == listener.activity.SOURCE_PILE_THREE) {
            listener.activity.gameState.pileThree.addAll(listener.activity.gameState.discardPile);
            listener.activity.gameState.discardPile.clear();
            listener.activity.updateMeldRows();
            listener.activity.placeCardsOnPile(listener.pile, listener.activity.gameState.pileThree);
        }

        // Runs for any pile value; an unknown pile still empties the frame but keeps discardPile.
        listener.activity.stopAllAnimations();

    }
}
