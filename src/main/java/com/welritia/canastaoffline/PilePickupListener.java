/*
 * Waits for a pile pickup animation to end, then posts a PilePickupRunnable that melds the
 * selected cards from pile two and lays the pile out again.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

class PilePickupListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final int pile;

    PilePickupListener(PlayingActivity activity, int pile) {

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
        new Handler().post(new PilePickupRunnable(this));
    }


}
