/*
 * Runs a pretend thumb-scan screen. Holding two fingers on the scan area starts a sweeping scanner
 * image and a red-glowing circle. After fixed delays the screen moves to a green-glowing
 * calculating phase, then shows a random match percentage. The touch listener starts scans and
 * flags aborts, while two Runnables posted on a shared Handler advance the phases in order:
 * rScanning, then rCalculating. The flags mIsScanning and mIsScanAborted are shared by the
 * listener and the Runnables. An abort is only acted on when the next Runnable runs, which then
 * clears both flags and restores the prompt text.
 */
package com.belberia.valentinematch;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belberia.valentinematch.utils.ImageUtils;
import com.belberia.valentinematch.utils.Utils;

import java.util.Random;

public class FingerScannerActivity extends AppCompatActivity {

	private int mRedGlowColor;
	private String mHoldThumbStr;
	private String mScanProgressStr;
	private String mCalculatingStr;
	private String mScanAbortedStr;
	private String mLieStr;
	private String mTruthStr;
	
	/**
	 * Margin passed to every ImageUtils call that draws or resets the scan circle; it is read from
	 * an integer resource in onCreate.
	 */
	private int mMarginScanCircle; 
	
	private long[] mScanPattern;
	private ImageView mScanCircleImageView;
	private ImageView mScannerImageView;
	private FrameLayout mScannerLayout;
	private TextView mTitleView;
	
	private Animation mAnimation;
	/**
	 * Set when a finger lifts during a scan; the next pending Runnable sees it, shows the hold
	 * prompt and clears it together with mIsScanning.
	 */
	private boolean mIsScanAborted = false;
	/**
	 * True from the start of a scan until a Runnable finishes or handles an abort; while it is
	 * true, new two-finger presses are ignored, so an aborted scan cannot restart until its
	 * pending delay has run out.
	 */
	private boolean mIsScanning = false;
	
	/**
	 * Posts both phase Runnables on the main thread; onDestroy removes them from this same
	 * Handler.
	 */
	private Handler handler = new Handler();
	
	private int mScanIntervalMS;
	private int mCalculatingIntervalMS;
	private int mGreenGlowColor;
	
	public CountDownTimer mScanTimer;
	
	private int mTouchDetected = 0;
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The pointer count includes the pointer going down, so a second finger touching while
			// one is held gives 2 and starts a scan; a third finger gives 3 and starts nothing.
			mTouchDetected = event.getPointerCount();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// Ignores further fingers during a scan so the phase Runnables are not posted a
				// second time.
				if (mIsScanning) {
					return true;
				}
				if (mTouchDetected == 2) {
					mScannerImageView.setVisibility(View.VISIBLE);					
					mScannerImageView.setAnimation(mAnimation);
					// A red glow marks the scanning phase; if ImageUtils returns null, the
					// previous circle image stays.
					Bitmap bmCircle = ImageUtils.setScanCircleGlow(mMarginScanCircle, getResources(), R.drawable.red_dot, mRedGlowColor);
					if (bmCircle != null) {
						mScanCircleImageView.setImageBitmap(bmCircle);
					}
					
					mTitleView.setText(mScanProgressStr);
					mIsScanning = true;
					
					// The scanning phase lasts scan_interval_ms before rScanning runs.
					handler.postDelayed(rScanning, mScanIntervalMS);
				}
				
				break;
			}
			// Lifting any finger, not only the last one, ends the current hold.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				
				// Only flags the abort here; the posted Runnable stays queued and is what later
				// clears mIsScanning and shows the hold prompt again.
				if (mIsScanning) {
					//stop the scanning 
					mIsScanAborted = true;
					ImageUtils.initScanCircle(mTitleView, mScanCircleImageView, mMarginScanCircle, getResources(), R.drawable.gray_dot, mScanAbortedStr);
					mScannerImageView.setAnimation(null);
					mScannerImageView.setVisibility(View.INVISIBLE);
														
				} else {
					mScannerImageView.setAnimation(null);
					mScannerImageView.setVisibility(View.INVISIBLE);					
					ImageUtils.initScanCircle(mTitleView, mScanCircleImageView, mMarginScanCircle, getResources(), R.drawable.gray_dot, mHoldThumbStr);
				}
				
				break;
			}
			default:
				break;
			}
			return true;
		}
	};
	
	Runnable rScanning = new Runnable()
	{
	   public void run() 
	   {
		   // Stops the sweep before either branch, so the scanner image is hidden whether the scan
		   // finished or was aborted.
		   mScannerImageView.setAnimation(null);
		   mScannerImageView.setVisibility(View.INVISIBLE);
		   // The calculating text is set first and replaced at once in the abort branch.
		   mTitleView.setText(mCalculatingStr);
		   
		   if (mIsScanAborted) {
			   mTitleView.setText(mHoldThumbStr);
			   mIsScanAborted = false;
			   mIsScanning = false;
			   
		   } else {
			   
			   // A green glow marks the calculating phase, which lasts calculate_interval_ms
			   // before rCalculating runs.
			   Bitmap bmCircle = ImageUtils.setScanCircleGlow(mMarginScanCircle, getResources(), R.drawable.green_dot, mGreenGlowColor);
			   if (bmCircle != null) {
				   mScanCircleImageView.setImageBitmap(bmCircle);
			   }
			   
			   handler.postDelayed(rCalculating, mCalculatingIntervalMS);
		   }
	   }
	};
	
	Runnable rCalculating = new Runnable()
	{
	   public void run() 
	   {
		   if (mIsScanAborted) {
			   mTitleView.setText(mHoldThumbStr);
			   mIsScanAborted = false;
			   mIsScanning = false;
			   
		   } else {
			   
			   Random random = new Random();
			   // nextInt(99) yields 0 to 98, so the shown rate is 1 to 99; for example, a draw of
			   // 41 gives 42.
			   int matchRate = random.nextInt(99) + 1; 
			   String str = String.format(getString(R.string.match_result_fomat), matchRate);
			   // initScanCircle puts the result text in the title and returns the circle to the
			   // gray dot used at rest.
			   ImageUtils.initScanCircle(mTitleView, mScanCircleImageView, mMarginScanCircle, getResources(), R.drawable.gray_dot, str);
		   
			   // Clears both flags so a new two-finger press can start another scan.
			   mIsScanning = false;
			   mIsScanAborted = false;
		   }
	   }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finger_scanner);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mHoldThumbStr = getResources().getString(R.string.hold_thumb);
		mScanProgressStr = getResources().getString(R.string.scan_in_progress);
		mCalculatingStr = getResources().getString(R.string.calculating);
		mScanAbortedStr = getResources().getString(R.string.scan_aborted);
		mLieStr = getResources().getString(R.string.lie_detected);
		mTruthStr = getResources().getString(R.string.truth_detected);
		// Both delays come from integer resources and are in milliseconds, as Handler.postDelayed
		// expects.
		mScanIntervalMS = getResources().getInteger(R.integer.scan_interval_ms);
		mCalculatingIntervalMS = getResources().getInteger(R.integer.calculate_interval_ms);
		
		mMarginScanCircle = getResources().getInteger(R.integer.margin_scan_circle);
		mRedGlowColor = getResources().getColor(R.color.red_glow_color);
		mGreenGlowColor = getResources().getColor(R.color.green_glow_color);
		
		generateVibrationAndAnimation();

		mTitleView = findViewById(R.id.title);
		mScannerImageView = findViewById(R.id.scannerImageView);
		mScannerLayout = findViewById(R.id.scanLayout);
		mScanCircleImageView = findViewById(R.id.red_scan_circle);

		// The typeface is loaded by file name from the app's assets folder.
		Typeface tf = Typeface.createFromAsset(getAssets(),"digital-7.ttf");
		mTitleView.setTypeface(tf); 
		
		// Puts the screen in its idle state: gray circle, hold prompt and hidden scanner image.
		ImageUtils.initScanCircle(mTitleView, mScanCircleImageView, mMarginScanCircle, getResources(), R.drawable.gray_dot, mHoldThumbStr);
		
		mScannerImageView.setAnimation(null);
		mScannerImageView.setVisibility(View.INVISIBLE);
		
		// Touches are handled on the whole scan layout, not only on the circle.
		mScannerLayout.setOnTouchListener(mOnTouchListener);
		Utils.sentScreenView(this, "Finger Scanner Screen");
	}

	@Override
	public void onDestroy() {
		// Removes pending phase callbacks so they do not update the views of a destroyed activity.
		handler.removeCallbacks(rScanning);
		handler.removeCallbacks(rCalculating);
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item)
    {
	    switch(item.getItemId())
	    {
	            case android.R.id.home:
	                    finish();
	                    return true;

	            default:
	                    return super.onOptionsItemSelected(item); 
	    }
    }
	
	private void generateVibrationAndAnimation () {
		// Moves the scanner image vertically, from the top of its parent (0) to a full parent
		// height down (1.0), with no horizontal movement.
		mAnimation = new TranslateAnimation(Animation.ABSOLUTE , 0.0f ,Animation.ABSOLUTE , 0.0f, Animation.RELATIVE_TO_PARENT , 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
		mAnimation.setDuration(1000);  // duration in ms
		mAnimation.setRepeatCount(Animation.INFINITE);  // -1 = infinite repeated
		// With infinite repeats and REVERSE mode, the image sweeps down in 1000 ms, back up in
		// 1000 ms, and so on until the animation is cleared.
		mAnimation.setRepeatMode(Animation.REVERSE); // reverses each repeat
		mAnimation.setInterpolator(new LinearInterpolator()); 
		
		mScanPattern = new long[]{0, 2, 20, 2, 20, 2, 20}; // Off, On, Off, On, Off, On, Off
	}
	
}
