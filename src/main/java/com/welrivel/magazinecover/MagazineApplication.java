/*
 * Creates one analytics tracker when the process starts and offers sendEvent, which sets a screen
 * name on that tracker and sends a screen-view hit for it.
 */
package com.welrivel.magazinecover;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MagazineApplication extends Application {

	private Tracker tracker;
	
	@Override
    public void onCreate() {
        super.onCreate();
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The tracker is configured from the global_tracker XML resource. It is only assigned
        // here, so sendEvent depends on onCreate having run.
        tracker = analytics.newTracker(R.xml.global_tracker);
        tracker.setAppName(getString(R.string.app_name));
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableExceptionReporting(true);
	}
	
	public void sendEvent(String screenName) {
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
}
