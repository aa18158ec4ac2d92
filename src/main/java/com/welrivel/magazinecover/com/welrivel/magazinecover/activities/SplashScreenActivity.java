package com.welrivel.magazinecover.com.welrivel.magazinecover.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.welrivel.magazinecover.R;

/**
 * Shows the app's name over MainActivity on a fresh start, then closes itself.
 */
public class SplashScreenActivity extends Activity {

	/**
	 * Milliseconds the splash screen stays.
	 */
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
