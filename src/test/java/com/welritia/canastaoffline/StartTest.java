package com.welritia.canastaoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.utils.PrefrenceManager;

import org.junit.Test;

public class StartTest extends TestBase {
    @Test
    public void firstStartLogsInAndShowsDashboard() {
        Dashboard dashboard = startApp();
        waitFor(() -> !PrefrenceManager.getUniqueId().isEmpty());
        idle(500);
        System.out.println("user id " + PrefrenceManager.getUniqueId() + ", chips " + PrefrenceManager.getChips()
                + ", name " + ((TextView) dashboard.findViewById(R.id.txt_username)).getText()
                + ", chips shown " + ((TextView) dashboard.findViewById(R.id.txt_chips)).getText());
        assertEquals(1, server.users.size());
        assertTrue(server.users.values().iterator().next().toString().contains(PrefrenceManager.getUniqueId()));
    }
}
