// Stand-in for the Chartboost ad SDK: showInterstitial logs a stand-in interstitial once onCreate and
// then startSession have been called. It shows no real ads.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final Chartboost shared = new Chartboost();
	private Activity activity;
	private String appId;
	private boolean sessionStarted;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.activity = activity;
		this.appId = appId;
		sessionStarted = false;
	}

	public void startSession() {
		sessionStarted = activity != null;
	}

	public void showInterstitial() {
		if (sessionStarted) {
			// Only logs; the real SDK displays a full-screen ad.
			Log.i("Chartboost", "Stand-in interstitial of app " + appId);
		}
		else {
			Log.w("Chartboost", "No interstitial: onCreate and startSession come first");
		}
	}
}
