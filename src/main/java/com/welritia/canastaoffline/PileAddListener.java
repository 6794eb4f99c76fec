/*
 * Waits for a discard-pile pickup animation to end, then posts a PileAddRunnable that moves the
 * whole discardPile onto the pile named by pile.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

class PileAddListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final int pile;

    PileAddListener(PlayingActivity activity, int pile) {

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
        new Handler().post(new PileAddRunnable(this));
    }

}
