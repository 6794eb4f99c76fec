/*
 * Waits for a cards-to-meld animation to end, then posts a CardsMoveRunnable that carries the
 * moved cards and their source pile into the game state.
 */
package com.welritia.canastaoffline;

import android.os.Handler;
import android.view.animation.Animation;

import java.util.ArrayList;

import cards.Card;

class CardsMoveListener implements Animation.AnimationListener {

    final PlayingActivity activity;

    final ArrayList<Card> cards;

    /**
     * Compared with the activity's SOURCE_PILE constants to choose which pile loses the cards.
     */
    final int pile;

    CardsMoveListener(PlayingActivity activity, ArrayList<Card> cards, int pile) {

        this.activity = activity;
        this.cards = cards;
        this.pile = pile;
    }


    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationStart(Animation a) {

    }

    @Override
    public void onAnimationEnd(Animation a) {
        new Handler().post(new CardsMoveRunnable(this));
    }


}
