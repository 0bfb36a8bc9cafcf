/*
 * Checks MainActivity: its three buttons start the three match screens, the back key finishes or
 * not depending on connectivity, and App caches one tracker per name. Robolectric records started
 * activities instead of launching them, and getNextStartedActivity reads those records back.
 */
package com.belberia.valentinematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A single key-down event for Back, shared by both back tests.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void buttonsOpenTheThreeMatchScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Match tests", activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.button_word).performClick();
        // getNextStartedActivity removes recorded intents in order, so each assertion sees the
        // intent from the click just before it.
        assertEquals(WordCompatibilityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button_finger).performClick();
        assertEquals(FingerScannerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.button_date).performClick();
        assertEquals(DateCompatibilityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAtOnceWhileTheInterstitialIsNotLoaded() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The private field is read by reflection under its exact spelling; renaming the field in
        // the activity breaks this test.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstatial");
        assertEquals(activity.getString(R.string.interstatial_app_id), interstitial.getAdUnitId());

        // The ad never loads under the test runner, so with a connection Back is consumed and the
        // activity finishes at once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutConnectionIsLeftToTheDefaultHandling() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utils.hasActiveNetworkConnection return false. Without a
        // connection the key falls through to Activity's default Back handling, which finishes
        // only on key up, so a key-down alone leaves the activity running.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void trackersAreCachedPerNameAndCarryTheScreenName() {
        Robolectric.setupActivity(MainActivity.class);
        App app = (App) RuntimeEnvironment.getApplication();
        Tracker appTracker = app.getTracker(App.TrackerName.APP_TRACKER);
        Tracker global = app.getTracker(App.TrackerName.GLOBAL_TRACKER);

        // A second request for the same name returns the cached instance, not a new tracker.
        assertSame(appTracker, app.getTracker(App.TrackerName.APP_TRACKER));
        assertSame(global, app.getTracker(App.TrackerName.GLOBAL_TRACKER));
        assertNotSame(appTracker, global);
        assertNotSame(global, app.getTracker(App.TrackerName.ECOMMERCE_TRACKER));
        // "&tid" is the Analytics tracking-id field and "&cd" is the screen-name field. The screen
        // name is the one set during the launch above.
        assertEquals("UA-00000000-0", global.get("&tid"));
        assertEquals("Home Screen", appTracker.get("&cd"));
    }
}
