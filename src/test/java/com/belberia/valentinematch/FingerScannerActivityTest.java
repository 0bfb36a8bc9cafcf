/*
 * Drives FingerScannerActivity through its scan by sending two-finger touch events to the scan
 * layout, advancing the main looper's clock by the interval resources, and reading the title and
 * scanner view. A pointer-down starts the scan with a visible, animated scanner. After
 * scan_interval_ms the title turns to calculating, and after calculate_interval_ms more it shows
 * "Match: N%" with N from 1 to 99. A pointer-up aborts the scan, and destroying the activity drops
 * the phases still queued. The last test checks the size of the bitmap that
 * ImageUtils.setScanCircleGlow returns.
 */
package com.belberia.valentinematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belberia.valentinematch.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FingerScannerActivityTest {

    /**
     * These fields are built for each test instance, so every test starts its own activity in the
     * resumed state.
     */
    private final ActivityController<FingerScannerActivity> controller =
            Robolectric.buildActivity(FingerScannerActivity.class).setup();
    private final FingerScannerActivity activity = controller.get();
    private final View scanLayout = activity.findViewById(R.id.scanLayout);
    private final View scanner = activity.findViewById(R.id.scannerImageView);
    private final TextView title = activity.findViewById(R.id.title);

    @Test
    public void twoFingersHeldThroughTheScanGiveARate() {
        assertEquals(activity.getString(R.string.hold_thumb), title.getText().toString());
        assertEquals(View.INVISIBLE, scanner.getVisibility());

        // ACTION_POINTER_DOWN with two pointers stands for the second thumb touching the layout.
        touch(MotionEvent.ACTION_POINTER_DOWN);
        assertEquals(activity.getString(R.string.scan_in_progress), title.getText().toString());
        assertEquals(View.VISIBLE, scanner.getVisibility());
        assertNotNull(scanner.getAnimation());

        // advance waits exactly the value in the resource, so the tests follow whatever intervals
        // the resources set.
        advance(R.integer.scan_interval_ms);
        assertEquals(activity.getString(R.string.calculating), title.getText().toString());
        advance(R.integer.calculate_interval_ms);
        Matcher result = Pattern.compile("Match: (\\d+)%").matcher(title.getText());
        // The title is passed as the failure message, so a mismatch reports what was actually
        // shown.
        assertTrue(title.getText().toString(), result.matches());
        int rate = Integer.parseInt(result.group(1));
        assertTrue(rate >= 1 && rate <= 99);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLiftedFingerAbortsTheScanUntilTheNextTouch() {
        touch(MotionEvent.ACTION_POINTER_DOWN);
        touch(MotionEvent.ACTION_POINTER_UP);
        assertEquals(activity.getString(R.string.scan_aborted), title.getText().toString());
        assertEquals(View.INVISIBLE, scanner.getVisibility());

        // After an abort, the queued phases show neither calculating nor a rate; once both
        // intervals pass, the title is back at hold_thumb and a new touch starts a fresh scan.
        advance(R.integer.scan_interval_ms);
        advance(R.integer.calculate_interval_ms);
        assertEquals(activity.getString(R.string.hold_thumb), title.getText().toString());

        touch(MotionEvent.ACTION_POINTER_DOWN);
        assertEquals(activity.getString(R.string.scan_in_progress), title.getText().toString());
    }

    @Test
    public void leavingMidScanDropsThePendingPhases() {
        touch(MotionEvent.ACTION_POINTER_DOWN);
        controller.pause().stop().destroy();
        advance(R.integer.scan_interval_ms);
        // After destroy the title stays at scan_in_progress, showing the queued switch to
        // calculating never ran.
        assertEquals(activity.getString(R.string.scan_in_progress), title.getText().toString());
    }

    @Test
    public void glowGrowsTheDotByTheMargin() {
        Bitmap dot = BitmapFactory.decodeResource(activity.getResources(), R.drawable.red_dot);
        Bitmap glow = ImageUtils.setScanCircleGlow(40, activity.getResources(), R.drawable.red_dot, Color.GREEN);
        // The glow bitmap is larger than the dot by exactly the margin in each dimension: 40 px
        // wider and 40 px taller here.
        assertEquals(dot.getWidth() + 40, glow.getWidth());
        assertEquals(dot.getHeight() + 40, glow.getHeight());
    }

    /** Sends a two-finger event of the given action to the scan layout. */
    private void touch(int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        // Pointer index 1 goes into the action's index bits, so the event reports the second
        // pointer as the one going down or up.
        int pointerIndex = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Both pointers sit at (0, 0) with zero times, meta state, buttons, device, edge flags,
        // source and flags, and precision 1; the layout only needs the action and the pointer
        // count.
        scanLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | pointerIndex, 2, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void advance(int intervalRes) {
        // idleFor moves the looper clock forward by that many milliseconds and runs every task due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.getResources().getInteger(intervalRes)));
    }
}
