/*
 * Waits for a deal animation to end, then posts a DrawRunnable that moves the deck's top card onto
 * the pile given by pile.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

class DrawListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    /**
     * One of the activity's SOURCE_PILE constants.
     */
    final int pile;

    DrawListener(PlayingActivity activity, int pile) {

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
        new Handler().post(new DrawRunnable(this));
    }

}
