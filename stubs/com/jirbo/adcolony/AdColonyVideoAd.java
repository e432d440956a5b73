// Stand-in for the AdColony ad SDK's video ad: in the activity that AdColony was configured with,
// while it lives, it plays a stand-in video, telling the listener later on the main looper.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyVideoAd {
	private final String zoneId;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public void show(final AdColonyVideoListener listener) {
		if (AdColony.activity == null || AdColony.activity.isDestroyed()) {
			Log.w("AdColony", "No video ad is ready: AdColony is not configured");
			return;
		}
		Log.i("AdColony", "Stand-in video of app " + AdColony.appId + ", zone " + zoneId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Both events fire at once; the real SDK reports finished only after playback.
				listener.onAdColonyVideoStarted();
				listener.onAdColonyVideoFinished();
			}
		});
	}
}
