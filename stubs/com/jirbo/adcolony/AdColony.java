// Stand-in for the AdColony ad SDK: configure keeps what it was given. It shows no real ads.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	static Activity activity;
	static String clientOptions;
	static String appId;
	static String[] zoneIds;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.activity = activity;
		AdColony.clientOptions = clientOptions;
		AdColony.appId = appId;
		// The real configure also starts fetching ads.
		AdColony.zoneIds = zoneIds;
	}
}
