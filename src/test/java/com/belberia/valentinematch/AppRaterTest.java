/*
 * Launches MainActivity under Robolectric and checks the rating prompt through the shared
 * preferences it keeps. A first launch only stores a postponement date. A launch with that date
 * pushed back past a day shows the dialog. Each of the three buttons then decides whether
 * AppRater.shouldDisplayRateDialog still says yes. The helpers launchADayLater and click rewrite
 * the stored date before launching, so every test reaches the dialog without waiting.
 */
package com.belberia.valentinematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belberia.valentinematch.utils.AppRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rating prompt as MainActivity's launches meet it. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file where the launches below store the postponement date, so the
     * test reads and backdates that date directly.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences("com.belberia.drumset.app_rating", Context.MODE_PRIVATE);

    @Test
    public void firstLaunchPostponesAndTheDialogComesADayLater() {
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first launch stores a non-zero timestamp under the date key instead of showing a
        // dialog.
        long postponed = prefs.getLong("com.belberia.date_rating", 0);
        assertTrue(postponed > 0);

        // A second launch right away still shows nothing, because the stored date is only moments
        // old.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = launchADayLater();
        assertEquals("Rate this app", shadowOf(dialog).getTitle());
        assertEquals(context.getString(R.string.rate_dialog_messsage), shadowOf(dialog).getMessage());
        // The roles are crossed against the slot names: the positive slot says "No, thanks" and
        // the negative slot says "Rate it", so clicking BUTTON_NEGATIVE below means rating.
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals("Rate it", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void rateOpensTheStoreAndNoThanksBothStopAsking() {
        // Rating starts an ACTION_VIEW intent on the market URI for this package and turns later
        // prompts off.
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.belberia.valentinematch", market.getDataString());
        assertFalse(AppRater.shouldDisplayRateDialog(context));

        // Clearing the preferences returns the rater to its first-launch state for the second
        // half; commit writes synchronously before the next launch reads them.
        prefs.edit().clear().commit();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppRater.shouldDisplayRateDialog(context));
        // "No, thanks" turns prompts off without starting any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void laterPostponesByADay() {
        click(DialogInterface.BUTTON_NEUTRAL);
        // "Later" stores a fresh date. The bound of now minus half a day accepts any time written
        // during this test but rejects the backdated value (now − 86,400,000 − 1000) that
        // launchADayLater wrote.
        assertTrue(prefs.getLong("com.belberia.date_rating", 0) > System.currentTimeMillis() - DAY_MS / 2);
        assertFalse(AppRater.shouldDisplayRateDialog(context));
    }

    private void click(int button) {
        launchADayLater().getButton(button).performClick();
        // Idling runs the main-looper work the click posted before the caller checks intents or
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog launchADayLater() {
        // Backdating by one day plus 1000 ms puts the stored date just past the one-day wait, so
        // the launch shows the dialog.
        prefs.edit().putLong("com.belberia.date_rating", System.currentTimeMillis() - DAY_MS - 1000).commit();
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
