package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * After the reset animation, posts a step that moves the hand card at index into discardPile.
 */
class ResetAnimationListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final int index;

    ResetAnimationListener(PlayingActivity activity, int index) {

        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationEnd(Animation a) {
        new Handler().post(new ResetAnimationRunnable(this));
    }

}
