/*
 * Waits for a discard-pickup animation to end, then posts a MeldPickupRunnable that gives the top
 * discardPile card to the pile named by pile.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

class MeldPickupListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final int pile;

    MeldPickupListener(PlayingActivity activity, int pile) {

        this.activity = activity;
        this.pile = pile;
    }

    @Override
    public void onAnimationStart(Animation a) {

    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }


    @Override
    public void onAnimationEnd(Animation a) {
        new Handler().post(new MeldPickupRunnable(this));
    }

}
