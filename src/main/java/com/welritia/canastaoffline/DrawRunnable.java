/*
 * Runs after a draw animation. It moves the deck's top card onto pile one, two or three and
 * refreshes meld rows, animations and the deck count. It then schedules the follow-up step for
 * that pile 200 ms later.
 */
package com.welritia.canastaoffline;

import android.os.Handler;

class DrawRunnable implements Runnable {

    final DrawListener listener;

    DrawRunnable(DrawListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        //moves the top card of the deck onto the target pile
        if (listener.pile == listener.activity.SOURCE_PILE_ONE) {
            // With an empty deck, pile one gets no card, but the follow-up step is still
            // scheduled.
            if (listener.activity.gameState.deck.size() > 0) {
                listener.activity.gameState.pileOne.add(listener.activity.gameState.deck.get(0));
                // Index 0 is the top card, so removing it shifts the rest forward and the next
                // draw takes the following card.
                listener.activity.gameState.deck.remove(0);
            }
            new Handler().postDelayed(new DrawPileRunnable(this), 200);
        } else if (listener.pile == listener.activity.SOURCE_PILE_TWO) {
            listener.activity.gameState.pileTwo.add(listener.activity.gameState.deck.get(0));
            listener.activity.gameState.deck.remove(0);
            new Handler().postDelayed(new MeldDrawRunnable(this), 200);
        } else if (listener.pile == listener.activity.SOURCE_PILE_THREE) {
            listener.activity.gameState.pileThree.add(listener.activity.gameState.deck.get(0));
            listener.activity.gameState.deck.remove(0);
            new Handler().postDelayed(new DiscardDrawRunnable(this), 200);
        }

        // These refreshes run for every pile value, including one that matches no branch.
        listener.activity.updateMeldRows();
        listener.activity.stopAllAnimations();
        listener.activity.updateDeckCount();

    }


}
