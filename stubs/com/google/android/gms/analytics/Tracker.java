/*
 * Stand-in for Google Analytics, which is not rebuilt here: logs each hit it is sent with the
 * app's and the screen's name, and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private String mAppName;
    private String mScreenName;

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, mAppName + ": " + hit.get("hitType") + " " + mScreenName);
    }
}
