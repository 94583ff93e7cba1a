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
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs the event name with its parameters.
     */
    public void logEvent(String name, Bundle params) {
        // This only logs, where Firebase queues the event and uploads it.
        Log.d(TAG, name + " " + params);
    }
}
