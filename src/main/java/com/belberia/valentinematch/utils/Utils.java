package com.belberia.valentinematch.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.belberia.valentinematch.App;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Helpers shared by the screens: analytics screen views, toasts, error logging and the network
 * check.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Sends a screen view under the given name through the application's tracker.
     */
    public static void sentScreenView(Activity activity, String screenName) {
        Tracker t = ((App) activity.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void doToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    public static void doLogException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }

    /**
     * @return true if the device has a connected network.
     */
    public static boolean hasActiveNetworkConnection(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
