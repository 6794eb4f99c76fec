/*
 * Starts the app with startApp and lets the main looper run another 500 ms. It then walks the
 * Dashboard's view tree to print each visible button's text, along with the username, the chip
 * count and the stored unique id. It checks that the server holds exactly one user, that this
 * user's text form carries the stored unique id, and that the Dashboard names the user Guest.
 */
package com.welritia.canastaoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.utils.PrefrenceManager;

import org.junit.Test;

/** The start: Splash logs in to the server stand-in and opens the Dashboard, whose texts it prints. */
public class StartTest extends TestBase {
    @Test
    public void firstStartLogsInAndShowsDashboard() {
        Dashboard dashboard = startApp();
        idle(500);
        StringBuilder buttons = new StringBuilder();
        shown(dashboard.getWindow().getDecorView(), buttons);
        System.out.println("Dashboard: user " + ((TextView) dashboard.findViewById(R.id.txt_username)).getText()
                + ", chips " + ((TextView) dashboard.findViewById(R.id.txt_chips)).getText()
                + ", user id " + PrefrenceManager.getUniqueId() + "\nbuttons:" + buttons);
        assertEquals(1, server.users.size());
        // The id is searched for in the one user's toString, which ties the server's record to the
        // id the app saved.
        assertTrue(server.users.values().iterator().next().toString().contains(PrefrenceManager.getUniqueId()));
        assertEquals("Guest", ((TextView) dashboard.findViewById(R.id.txt_username)).getText().toString());
    }

    private static void shown(View v, StringBuilder out) {
        // A view that is not VISIBLE cuts off its whole subtree, so buttons inside a hidden panel
        // are not listed even when their own visibility is VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return;
        // Newlines become spaces so that each button's text stays on the one printed line.
        if (v instanceof Button) out.append(" [").append(((Button) v).getText().toString().replace('\n', ' ')).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
    }
}
