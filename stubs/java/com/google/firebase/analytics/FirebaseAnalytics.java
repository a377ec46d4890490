// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): sends
// nothing; the calls are kept in memory.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());
    private String userId;
    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Any name and params are stored, without the checks Firebase makes on event names.
        loggedEvents.add(new Pair<>(name, params));
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * The activity and the class override are ignored; only the screen name is kept.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
    }

    /** The events logged so far, oldest first: (name, params). */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
