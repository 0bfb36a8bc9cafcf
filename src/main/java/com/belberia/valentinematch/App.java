/*
 * Creates an analytics Tracker the first time each TrackerName is requested and caches it in a
 * map, so later requests for the same name return that same instance.
 */
package com.belberia.valentinematch;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class App extends Application {

    private static final String PROPERTY_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * The method is synchronized so that two threads asking for a new name at once cannot each
     * create and store their own Tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;

            // APP_TRACKER is built from the property id string, and every other name is built from
            // the global_tracker XML config.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }

            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
