/*
 * Applies the immersive flags when the screen is created and again each time the window regains
 * focus. The flags are re-applied whenever focus returns, for example after a dialog closes.
 */
package com.utils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** Base of every screen: keeps the window full screen with immersive sticky system bars. */
public class BaseActivity extends FragmentActivity {

    /**
     * The LAYOUT flags keep content laid out as if the bars were hidden, so the layout does not
     * jump when a swipe shows them briefly.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus re-applies the flags; losing it leaves them alone.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
    }
}
