/*
 * Dialog callback that, after the base primary-button handling, plays the click sound of the
 * result screen it was created with.
 */
package com.welritia.canastaoffline;

import app.canasta.DialogCallback;

class ClaimedCallback extends DialogCallback {

    /**
     * Held so the primary button can reach this screen's sound manager, which must already be set
     * up by the screen's startup before the dialog is answered.
     */
    final ResultScreen resultScreen;

    ClaimedCallback(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }

    @Override
    public void onPrimary() {
        super.onPrimary();
        resultScreen.soundManager.playClick();
    }

}
