/*
 * Lays out pile one at the slot the draw targeted; DrawPileRunnable schedules it 200 ms after a
 * draw sequence ends.
 */
package com.welritia.canastaoffline;

class DrawPileDelayRunnable implements Runnable {

    final DrawPileRunnable parent;

    DrawPileDelayRunnable(DrawPileRunnable parent) {

        this.parent = parent;
    }


    @Override
    public void run() {
        parent.parent.listener.activity.placeCardsOnPile(parent.parent.listener.pile, parent.parent.listener.activity.gameState.pileOne);
    }

}
