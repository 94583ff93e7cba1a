// Stand-in for Firebase Analytics' FirebaseAnalytics, which no registry here serves: events are
// written to the log instead of being sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs analytics events with android.util.Log.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Event names.
     */
    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    /**
     * Event parameter names.
     */
    public static class Param {
        public static final String SCREEN_NAME = "screen_name";

        private Param() {
        }
    }

    /**
     * One shared instance per process.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs the event name with its parameters, e.g. "screen_view {screen_name=Eraser}".
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(String.valueOf(name)).append(" {");
        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
                first = false;
            }
        }
        text.append('}');
        Log.d(TAG, text.toString());
    }
}
