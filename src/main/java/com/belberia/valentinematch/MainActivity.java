/*
 * Hosts the home screen: three buttons open the word, finger and date compatibility screens, and a
 * banner ad and an interstitial ad start loading at creation. A rating prompt may also be shown at
 * creation. The banner follows the activity lifecycle through pause, resume and destroy. The back
 * key is routed through displayInterstitial, which shows the interstitial once when a network is
 * available. Closing that ad finishes the activity, so the ad stands between pressing back and
 * leaving the screen.
 */
package com.belberia.valentinematch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belberia.valentinematch.utils.AppRater;
import com.belberia.valentinematch.utils.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private AdView mAdView;
	private InterstitialAd mInterstatial;
	private Button mButtonWord;
	private Button mButtonFinger;
	private Button mButtonDate;
	
	/**
	 * Set once the interstitial has been shown, so a later back press gets the default handling
	 * instead of showing it again.
	 */
	private boolean mInterstatialDisplayed = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_main);
		mAdView = findViewById(R.id.adView_main);
		mButtonWord = findViewById(R.id.button_word);
		mButtonWord.setOnClickListener(this);
		mButtonFinger = findViewById(R.id.button_finger);
		mButtonFinger.setOnClickListener(this);
		mButtonDate = findViewById(R.id.button_date);
		mButtonDate.setOnClickListener(this);

		getSupportActionBar().setTitle(R.string.title_activity_main);	
		createAds();
		displayRateDialog();
		
		Utils.sentScreenView(this, "Home Screen");
	}
    
    @Override
    public void onPause() {
    	mAdView.pause();
        super.onPause();
    }
    
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
    	mAdView.destroy();
        super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event of back is intercepted; with no network, or after the
		// interstitial has shown, back falls through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (event.getAction()==KeyEvent.ACTION_DOWN)
			{
				if (Utils.hasActiveNetworkConnection(this)) {
					if (!mInterstatialDisplayed) {
						displayInterstitial();
						return true;						
					}
				} 
			}					

		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_word:
			Intent intentWord = new Intent(this, WordCompatibilityActivity.class);
			startActivity(intentWord);
			break;
		case R.id.button_finger:
			Intent intentFinger = new Intent(this, FingerScannerActivity.class);
			startActivity(intentFinger);
			break;			
		case R.id.button_date:
			Intent intentDate = new Intent(this, DateCompatibilityActivity.class);
			startActivity(intentDate);
			break;			

		default:
			break;
		}	
	}
	
	private void createAds ()
	{	
    	// Any exception while building or loading the ads is caught and ignored, so the screen
    	// still opens without ads.
    	try {
    		AdRequest adRequest = new AdRequest.Builder()
  	          .build();
    		// Start loading the ad in the background.
    		mAdView.loadAd(adRequest);
    		
    		// Prepare an Interstitial Ad Listener
    		mInterstatial = new InterstitialAd(this);
    		// Closing the interstitial ends this activity, completing the back action that
    		// displayed it.
    		mInterstatial.setAdListener(new AdListener() {
    			public void onAdClosed() {
    				super.onAdClosed();
    				finish();
    			}
    		});

    		// Initiate a generic request to load it with an ad
    		mInterstatial.setAdUnitId(getString(R.string.interstatial_app_id));
    		AdRequest interstitialRequest = new AdRequest.Builder()
    	          .build();
    		mInterstatial.loadAd(interstitialRequest);    		
    		
		} catch (Exception e) {
		}
	}
	
	private void displayRateDialog()
	{
		if (Utils.hasActiveNetworkConnection(this)) {
			// Ask the user to rate the app when it is due
			if (AppRater.shouldDisplayRateDialog(this)) {
				// On the first run the rating is only postponed, so the dialog can appear on a
				// later launch instead.
				if (AppRater.isNeverInitialized(this)) {
					// Just do not display the dialog first time the application is loaded
					AppRater.postponeRating(this);
				} else {
					AppRater.showRateDialog(this, getString(R.string.rate_dialog_titte), getString(R.string.rate_dialog_messsage), getString(R.string.rate_dialog_positive), getString(R.string.rate_dialog_neutral), getString(R.string.rate_dialog_negative));
				}
			}				
		}
	}		

	public void displayInterstitial() {
		
		// If the ad has not finished loading, the activity finishes at once so that back still
		// exits.
		if (mInterstatial.isLoaded()) {
			mInterstatial.show();
			mInterstatialDisplayed = true;
		} else {
			finish();
		}
	  }	
	

}
