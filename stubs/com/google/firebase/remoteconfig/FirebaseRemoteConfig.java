// Stand-in for Firebase Remote Config: in-app defaults from an xml resource, no config server.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Loads defaults written as defaultsMap/entry/key,value. */
    public synchronized Task<Void> setDefaultsAsync(int xmlResId) {
        // The returned task is already complete when this returns, whereas Firebase's completes
        // only once the defaults have been written to its cache in the background.
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag))
                        key = value = null;
                } else if (e == XmlPullParser.TEXT) {
                    if ("key".equals(tag))
                        key = parser.getText().trim();
                    else if ("value".equals(tag))
                        value = parser.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null)
                        values.put(key, value == null ? "" : value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults", e);
        }
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String v = values.get(key);
        return new FirebaseRemoteConfigValue(v == null ? "" : v);
    }

    public boolean getBoolean(String key) {
        String v = getValue(key).asString().trim().toLowerCase();
        if (v.matches("1|true|t|yes|y|on"))
            return true;
        if (v.matches("|0|false|f|no|n|off"))
            return false;
        throw new IllegalArgumentException("[Value: " + v + "] cannot be converted to a boolean.");
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** Fetch and activate: there is no config server, so the fetch fails and the active values stay. */
    public Task<Boolean> fetchAndActivate() {
        // The task always fails and nothing is ever fetched, whereas Firebase's contacts the
        // Remote Config backend and resolves to whether newly fetched values were activated.
        return Tasks.forException(new IOException("No remote config server"));
    }
}
