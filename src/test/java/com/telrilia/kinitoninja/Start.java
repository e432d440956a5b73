/*
 * Launches the app once with the Android log streamed to standard output, then drains the main
 * looper so that posted answers, such as store and ad callbacks, run and print. It asserts
 * nothing.
 */
package com.telrilia.kinitoninja;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, left out of the default test run: launches the app under Robolectric and runs the main
 * looper, so that what main.lua prints, and the app's log, show. Run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(CoronaActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
