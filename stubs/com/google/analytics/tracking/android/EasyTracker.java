/*
 * Stand-in for Google's analytics library, which no registry here serves and whose server can't be
 * reached: it only logs each call with the activity's class name.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	/**
	 * Only logs here, whereas the real EasyTracker records the activity's start with Google
	 * Analytics.
	 */
	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "activityStop " + activity.getClass().getName());
	}
}
