/*
 * Lays out pile two at the slot the draw targeted; MeldDrawRunnable schedules it 200 ms after a
 * draw sequence ends.
 */
package com.welritia.canastaoffline;

class MeldDrawDelayRunnable implements Runnable {

    final MeldDrawRunnable parent;

    MeldDrawDelayRunnable(MeldDrawRunnable parent) {

        this.parent = parent;
    }


    @Override
    public void run() {
        parent.parent.listener.activity.placeCardsOnPile(parent.parent.listener.pile, parent.parent.listener.activity.gameState.pileTwo);
    }

}
