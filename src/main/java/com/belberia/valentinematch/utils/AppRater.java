package com.belberia.valentinematch.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;

/**
 * Decides when to show a rating prompt, based on a timestamp and an opt-out flag kept in one
 * preferences file; rating and refusing both set the opt-out, which nothing here clears.
 */
public class AppRater {

    private final static int DAYS_UNTIL_RATE_PROMPT        = 1;
    private final static String APP_RATING_PREFERENCE      = "com.belberia.drumset.app_rating";
    private final static String LAST_DATE_RATING_PREFERENCE= "com.belberia.date_rating";
    private final static String NOT_ASSESS_RATING_PREFERENCE = "com.belberia.not_asses";
    private final static String MARKET_SHARE_FORMAT = "market://details?id=%s";

    /**
     * Analyze the dates of the last rate
     * @param ctx The context
     * @return true if the rate dialog can be displayed, false otherwise.
     */
    public static boolean shouldDisplayRateDialog(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(
                    APP_RATING_PREFERENCE,
                    Context.MODE_PRIVATE);
            // The time of the last postpone; 0 means nothing was ever stored.
            long lastPostponeTime = prefs.getLong(LAST_DATE_RATING_PREFERENCE, 0);
            boolean b_notAssess = prefs.getBoolean(NOT_ASSESS_RATING_PREFERENCE, false);
            // Once the opt-out flag is set, this always returns false, whatever the stored time.
            if(!b_notAssess) {
                //No rating date stored yet, so the dialog can be shown right away
                if(lastPostponeTime == 0) {
                    return true;
                } else {
                    Calendar current = Calendar.getInstance();
                    Calendar deferToDate = Calendar.getInstance();
                    deferToDate.setTimeInMillis( lastPostponeTime );
                    // Calendar rolls over month and year ends, so a postpone at 20:00 on one day
                    // allows the prompt from 20:00 the next day.
                    deferToDate.add(Calendar.DAY_OF_MONTH, DAYS_UNTIL_RATE_PROMPT);
                    return current.after(deferToDate) || current.equals(deferToDate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached on any exception, so a failed read never shows the dialog.
        return false;
    }

    /**
     * Store the current date so the dialog is only displayed again after the delay
     */
    public static void postponeRating(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(
                    APP_RATING_PREFERENCE,
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(LAST_DATE_RATING_PREFERENCE, System.currentTimeMillis());
            // commit writes synchronously, so an immediate read sees the new time.
            editor.commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Check if the rate is initialized for us to optionally call the postponeRating method
     * @param ctx The context
     * @return true if not initialized, if not false
     */
    public static boolean isNeverInitialized(Context ctx) {
        boolean neverInitialized = false;
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(APP_RATING_PREFERENCE, Context.MODE_PRIVATE);
            if(prefs.getLong(LAST_DATE_RATING_PREFERENCE, 0) == 0)
                neverInitialized = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Stays false if reading fails, so callers then skip the first postpone.
        return neverInitialized;
    }

    /**
     * Update the preference in order to never display the rating dialog anymore because the user refused to rate.
     */
    public static void disableRating(Context ctx){
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(
                    APP_RATING_PREFERENCE,
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(NOT_ASSESS_RATING_PREFERENCE, true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showRateDialog(final Context ctx, String title, String message,
                                      String messagePositive, String messageNeutral, String messageNegative) {
        // At or below Ice Cream Sandwich the two outer buttons swap labels; doRatingAction swaps
        // meaning in step.
        final boolean isPNN = Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        // In both layouts, the button labelled messagePositive starts rating and the one labelled
        // messageNegative disables the prompt.
        builder.setPositiveButton(isPNN?messagePositive:messageNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppRater.doRatingAction(ctx, isPNN, true);
            }
        });
        builder.setNeutralButton(messageNeutral, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppRater.postponeRating(ctx);
            }
        });
        builder.setNegativeButton(isPNN?messageNegative:messagePositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppRater.doRatingAction(ctx, isPNN, false);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private static void doRatingAction(Context ctx, boolean isPNN, boolean positive) {
        // Rates exactly when isPNN equals positive, matching the label swap.
        if(isPNN && positive || !isPNN && !positive) {
            AppRater.startRatingIntent(ctx);
        } else {
            AppRater.disableRating(ctx);
        }
    }

    public static void startRatingIntent(Context ctx) {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(MARKET_SHARE_FORMAT, ctx.getPackageName()))));
            AppRater.disableRating(ctx);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
