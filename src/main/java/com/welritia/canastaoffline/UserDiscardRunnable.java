/*
 * Runs after the discard slide: it animates the activity's discard frame onto itself, with a
 * ResetAnimationListener that carries the listener's card index.
 */
package com.welritia.canastaoffline;

/**
 * End step of the user's discard slide: the card settles on the discard pile, and the reset
 * animation's runnable moves it from the hand to the pile and passes the turn.
 */
class UserDiscardRunnable implements Runnable {

    final UserDiscardListener listener;

    UserDiscardRunnable(UserDiscardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlayingActivity activity = listener.activity;
        activity.animate(activity.discardFrame, activity.discardFrame, new ResetAnimationListener(activity, listener.index));
    }
}
