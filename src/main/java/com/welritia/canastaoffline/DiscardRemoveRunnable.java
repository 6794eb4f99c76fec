package com.welritia.canastaoffline;

import android.view.View;

class DiscardRemoveRunnable implements Runnable {

    final DiscardRemoveListener listener;

    DiscardRemoveRunnable(DiscardRemoveListener listener) {

        this.listener = listener;
    }


    @Override
    public void run() {

        // Any animation is cleared first, because a view that still has one is drawn even when
        // invisible.
        if (listener.activity.discardIcon.getAnimation() != null)
            listener.activity.discardIcon.clearAnimation();
        listener.activity.discardIcon.setVisibility(View.INVISIBLE);

        // The card moves from pile two into tempCards before the redraw and slot click.
        listener.activity.gameState.tempCards.add(listener.card);
        listener.activity.gameState.pileTwo.remove(listener.card);

        listener.activity.stopAllAnimations();

        listener.activity.redrawHand();

        listener.activity.updateMeldRows();
        listener.activity.onSlotClicked(listener.pile);

    }


}
