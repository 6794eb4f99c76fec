/*
 * Keeps one lazily created wrapper around Firebase Analytics. The first getInstance call's context
 * builds it, and later contexts are ignored. logEvent forwards a bundle under the given event name
 * only when the analytics handle exists.
 */
package app.canasta;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    private FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        initAnalytics(context);
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null)
            instance = new AnalyticsHelper(context);
        return instance;
    }

    private void initAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    private boolean isReady() {
        return analytics != null;
    }

    public void logEvent(Bundle event, String type) {
        if (isReady())
            analytics.logEvent(type, event);
    }
}
