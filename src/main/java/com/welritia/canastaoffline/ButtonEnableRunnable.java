/*
 * Undoes the input lock that ButtonLockListener sets at animation start by restoring canDraw and
 * the deck and meld-slot click listeners.
 */
package com.welritia.canastaoffline;

import android.widget.LinearLayout;

class ButtonEnableRunnable implements Runnable {

    final ButtonLockRunnable parent;

    ButtonEnableRunnable(ButtonLockRunnable parent) {

        this.parent = parent;
    }


    @Override
    public void run() {
        // The activity itself handles deck clicks, while every meld slot shares meldClickListener.
        parent.listener.activity.deckFrame.setOnClickListener(parent.listener.activity);
        parent.listener.activity.canDraw = true;

        for(LinearLayout layout : parent.listener.activity.usMeldSlots) {
            layout.setOnClickListener(parent.listener.activity.meldClickListener);
        }
    }


}
