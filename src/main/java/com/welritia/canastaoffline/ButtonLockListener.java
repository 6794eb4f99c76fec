/*
 * Locks input while a selected card animates. On start it clears canDraw and the deck and
 * meld-slot click listeners. On end it posts a ButtonLockRunnable, which finishes the move and
 * later restores input.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class ButtonLockListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    /**
     * Position of this animation among the selected cards; the posted runnable acts only when it
     * equals the last index.
     */
    final int index;

    ButtonLockListener(PlayingActivity activity, int index) {

        this.activity = activity;
        this.index = index;
    }


    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationStart(Animation a) {
        activity.canDraw = false;
        activity.deckFrame.setOnClickListener(null);

        for(LinearLayout layout : activity.usMeldSlots) {
            layout.setOnClickListener(null);
        }
    }

    @Override
    public void onAnimationEnd(Animation a) {
        new Handler().post(new ButtonLockRunnable(this));
    }

}
