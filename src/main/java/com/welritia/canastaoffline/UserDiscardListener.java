/*
 * Listens to the user's discard animation. When it starts, the activity's selection count is
 * zeroed and its take-discard, draw and has-drawn flags are cleared. When it ends, a
 * UserDiscardRunnable is posted through a Handler on the calling thread, and the listener's card
 * index goes with it.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * The user's discard slide; when the animation starts it locks turn input, and when it ends it
 * queues the follow-up step.
 */
class UserDiscardListener implements Animation.AnimationListener {
    final PlayingActivity activity;
    /**
     * Position of the discarded card, passed on to the reset step.
     */
    final int index;

    UserDiscardListener(PlayingActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting runs the end step after this callback returns, not inside the animation
        // framework's own call.
        new Handler().post(new UserDiscardRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Clears selection and draw/discard permissions as soon as the animation starts, so no
        // play can act while it runs.
        activity.selectedCount = 0;
        activity.canTakeDiscard = false;
        activity.canDraw = false;
        activity.hasDrawn = false;
    }
}
