/*
 * Lays out pile three at the slot the draw targeted; DiscardDrawRunnable schedules it 200 ms after
 * a draw sequence ends.
 */
package com.welritia.canastaoffline;

class DiscardDrawDelayRunnable implements Runnable {

    final DiscardDrawRunnable parent;

    DiscardDrawDelayRunnable(DiscardDrawRunnable parent) {

        this.parent = parent;
    }


    @Override
    public void run() {
        parent.parent.listener.activity.placeCardsOnPile(parent.parent.listener.pile, parent.parent.listener.activity.gameState.pileThree);
    }

}
