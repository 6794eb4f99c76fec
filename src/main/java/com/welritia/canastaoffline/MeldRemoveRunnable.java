package com.welritia.canastaoffline;

import android.view.View;

class MeldRemoveRunnable implements Runnable {

    final MeldRemoveListener listener;

    MeldRemoveRunnable(MeldRemoveListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        // Any animation is cleared first, because a view that still has one is drawn even when
        // invisible.
        if (listener.activity.bottomRightCard.getAnimation() != null)
            listener.activity.bottomRightCard.clearAnimation();
        listener.activity.bottomRightCard.setVisibility(View.INVISIBLE);

        // The card moves from pile three into tempCards before the redraw and slot click.
        listener.activity.gameState.tempCards.add(listener.card);
        listener.activity.gameState.pileThree.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawHand();
        listener.activity.updateMeldRows();
        listener.activity.onSlotClicked(listener.pile);

    }


}
