package com.welritia.canastaoffline;

class ResetAnimationRunnable implements Runnable {

    final ResetAnimationListener listener;

    ResetAnimationRunnable(ResetAnimationListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        // index must be in range for hand, or get throws here.
        listener.activity.handRow.removeView(listener.activity.gameState.hand.get(listener.index).getView());

        listener.activity.gameState.hand.get(listener.index).setSelected(false);
        listener.activity.gameState.selectedCards.clear();

        // Added to discardPile before the hand removal, because each step reads hand at index again
        // and a removal would shift it.
        listener.activity.gameState.discardPile.add(listener.activity.gameState.hand.get(listener.index));
        listener.activity.gameState.hand.remove(listener.activity.gameState.hand.get(listener.index));

        listener.activity.stopAllAnimations();

        listener.activity.redrawSeats();
        listener.activity.renderHand();
        listener.activity.unselectTableCards();
        listener.activity.giveTurn(1);

    }

}
