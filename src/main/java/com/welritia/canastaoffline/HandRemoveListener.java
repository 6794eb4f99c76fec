package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

import cards.Card;

/**
 * Carries the card taken from pile one and the seat to play once its removal animation ends.
 */
class HandRemoveListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final Card card;

    final int pile;

    HandRemoveListener(PlayingActivity activity, Card card, int pile) {

        this.activity = activity;
        this.card = card;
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
        new Handler().post(new HandRemoveRunnable(this));
    }

}
