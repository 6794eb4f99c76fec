package com.welritia.canastaoffline;

import android.view.View;

class HandRemoveRunnable implements Runnable {

    final HandRemoveListener listener;

    HandRemoveRunnable(HandRemoveListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        // Any animation is cleared first, because a view that still has one is drawn even when
        // invisible.
        if (listener.activity.bottomCardImage.getAnimation() != null)
            listener.activity.bottomCardImage.clearAnimation();
        listener.activity.bottomCardImage.setVisibility(View.INVISIBLE);

        // The card moves from pile one into tempCards before the redraw and slot click.
        listener.activity.gameState.tempCards.add(listener.card);
        listener.activity.gameState.pileOne.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawHand();
        listener.activity.updateMeldRows();
        listener.activity.onSlotClicked(listener.pile);

    }


}
