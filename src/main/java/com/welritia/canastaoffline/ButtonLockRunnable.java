package com.welritia.canastaoffline;

import android.os.Handler;

class ButtonLockRunnable implements Runnable {

    final ButtonLockListener listener;

    ButtonLockRunnable(ButtonLockListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        //if last animation
        if (listener.index == (listener.activity.gameState.selectedCards.size() - 1)) {

            listener.activity.renderMelds();

            for (int k = 0; k < listener.activity.gameState.selectedCards.size(); k++) {
                // A card whose id matches selectedTopId marks the draw as done and moves the remaining
                // temp cards into the hand.
                if (listener.activity.gameState.selectedCards.get(k).getId().equals(listener.activity.gameConfig.selectedTopId)) {
                    listener.activity.hasDrawn = true;
                    listener.activity.discardFrame.removeAllViews();

                    listener.activity.gameState.discardPile.remove(listener.activity.gameState.selectedCards.get(k));

                    listener.activity.gameState.selectedCards.remove(k);

                    //stack the remaining cards
                    listener.activity.gameState.hand.addAll(listener.activity.gameState.discardPile);
                    listener.activity.gameState.discardPile.clear();
                }
            }

            listener.activity.selectedCount = 0;

            // Cards still selected leave the hand, then the selection is emptied.
            listener.activity.gameState.hand.removeAll(listener.activity.gameState.selectedCards);
            listener.activity.gameState.selectedCards.clear();

            listener.activity.updateMeldRows();

            listener.activity.renderHand();

            //re-enable all buttons after about half a second
            new Handler().postDelayed(new ButtonEnableRunnable(this), 500);

        }
    }

}
