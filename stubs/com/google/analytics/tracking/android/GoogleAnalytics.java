/*
 * Stand-in for the Google Analytics SDK's GoogleAnalytics, an analytics service that is not
 * rebuilt here: it hands out trackers that send nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void closeTracker(Tracker tracker) {
		Log.i("Tracker", tracker.trackingId + " closed");
	}
}
