package com.welritia.canastaoffline;

import android.os.Handler;

class DiscardDrawRunnable implements Runnable {

    final DrawRunnable parent;

    DiscardDrawRunnable(DrawRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        // With animations skipped, drawsLeft 2 draws once more and drops to 1. The next pass
        // sees 1, resets it to 2 and lays out the pile.
        if (parent.listener.activity.gameConfig.skipAnimations &&
                (parent.listener.activity.drawsLeft == 2)) {
            parent.listener.activity.drawsLeft--;
            parent.listener.activity.drawCards(parent.listener.activity.SOURCE_PILE_THREE);
        } else {
            parent.listener.activity.drawsLeft = 2;
            new Handler().postDelayed(new DiscardDrawDelayRunnable(this), 200);
        }

    }

}
