/*
 * Boots the game's activity under Robolectric and drives its Lua runtime directly. Each test runs
 * Lua source through the captured LuaState, sends key events to the activity, then drains the main
 * looper, where the stubs post store answers, dispatcher tasks and ad callbacks. Lua's print
 * output is caught in a buffer so that exact text can be compared, and Chartboost's log lines are
 * read through ShadowLog. Output is checked both before and after idle, which tells apart what a
 * call does at once from what runs only as posted work.
 */
package com.telrilia.kinitoninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import tv.ouya.console.api.OuyaFacade;

/** Launches the app as it joins itself and runs Lua in its runtime, as the game does. */
@RunWith(RobolectricTestRunner.class)
public class CoronaApplicationTest {
	/**
	 * Set by the listener below on every activity creation, so it points at the runtime of the
	 * activity this test launched.
	 */
	private static LuaState L;

	static {
		// Registered once per class load, not per test: the stub keeps listeners in a static list,
		// so adding one in each test would pile up copies.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener() {
			@Override
			public void onLoaded(CoronaRuntime runtime) {
				L = runtime.getLuaState();
			}

			@Override
			public void onStarted(CoronaRuntime runtime) {
			}

			@Override
			public void onSuspended(CoronaRuntime runtime) {
			}

			@Override
			public void onResumed(CoronaRuntime runtime) {
			}

			@Override
			public void onExiting(CoronaRuntime runtime) {
			}
		});
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;
	private ActivityController<CoronaActivity> app;
	private String launched;

	@Before
	public void launch() {
		// Set before setup, so the Lua state that onCreate creates prints into this buffer.
		System.setOut(new PrintStream(out, true));
		app = Robolectric.buildActivity(CoronaActivity.class).setup();
		// launched keeps what launch printed, including answers posted while main.lua ran.
		launched = idle();
	}

	@After
	public void close() {
		// Runs the rest of the lifecycle, so this activity is destroyed before the next test
		// builds its own.
		app.pause().stop().destroy();
		System.setOut(systemOut);
	}

	/** Runs Lua code in the game's runtime; what it prints and logs from here on is looked at. */
	private void run(String code) {
		// Cleared first, so the assertions see only what this code and later idle calls produce.
		out.reset();
		ShadowLog.clear();
		L.load(new ByteArrayInputStream(code.getBytes()), "test");
		L.call(0, 0);
	}

	/** Runs the main looper, where posted work runs, and gives what was printed. */
	private String idle() {
		// Nothing posted to the main looper runs until this call; idle runs all of it, including
		// work that the posted work queues.
		shadowOf(Looper.getMainLooper()).idle();
		return out.toString();
	}

	private void key(int action, int keyCode) {
		app.get().dispatchKeyEvent(new KeyEvent(action, keyCode));
	}

	private boolean interstitialShown() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
			// Matches only the info line that the Chartboost stub logs once a session has started,
			// not its warning.
			if (item.msg.startsWith("Stand-in interstitial of app YOUR_CHARTBOOST_APP_ID")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launchRegistersEveryFunctionInMyTest() {
		run("local names = {} for name in pairs(myTest) do names[#names + 1] = name end "
				+ "table.sort(names) print(table.concat(names, ' '))");
		assertEquals("asyncCallLuaFunction callAdColonyAsync callAdColonyVideo callChartboost callChartbootAsync "
				+ "callLuaFunction compraAsync compraPersonaje comprobarCompraAsync comprobarCompraPersonaje "
				+ "joystickStandar\n", out.toString());
	}

	@Test
	public void joystickStandarGivesTheKeysHeldBeforeTheCall() {
		run("myTest.joystickStandar(function() end)");
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R2);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START);
		run("myTest.joystickStandar(print)");
		// Five keys stay held, since A went back up, and five digits are 1.
		assertEquals("0010100010011\n", out.toString());
	}

	@Test
	public void callLuaFunctionGivesStartFromMenusRelease() {
		run("myTest.callLuaFunction(function() end)");
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
		run("myTest.callLuaFunction(print)");
		// Y stays held and MENU was pressed and released; two digits are 1.
		assertEquals("0010000000001\n", out.toString());
	}

	@Test
	public void asyncCallLuaFunctionAnswersOnceTheLooperRuns() {
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		run("myTest.asyncCallLuaFunction(print)");
		// Empty before idle: the answer is posted, not given inside the call.
		assertEquals("", out.toString());
		assertEquals("100000010000\n", idle());
	}

	@Test
	public void asyncCallLuaFunctionWithNoFocusedViewStillAnswers() {
		// Taking focusability from the only focused view leaves the window with no focused view.
		app.get().getCurrentFocus().setFocusable(false);
		run("myTest.asyncCallLuaFunction(print)");
		assertEquals("000000000000\n", idle());
	}

	@Test
	public void aCallbackThatIsNoFunctionStartsNothing() {
		run("myTest.callChartbootAsync('not a function')");
		assertEquals("", idle());
		assertFalse(interstitialShown());
	}

	@Test
	public void adColonyVideoCallsBackOnceItHasFinished() {
		run("myTest.callAdColonyAsync(function() print('configured') end) "
				+ "myTest.callAdColonyVideo(function() print('finished') end)");
		// Neither callback runs inside the call; idle runs the configure callback before the video
		// callback.
		assertEquals("", out.toString());
		assertEquals("configured\nfinished\n", idle());
	}

	@Test
	public void adColonyVideoWithoutAConfigureNeverCallsBack() {
		// main.lua asks for the video before it configures AdColony.
		assertTrue(launched.contains("callAdColonyAsync\n"));
		assertFalse(launched.contains("callAdColonyVideo"));
	}

	@Test
	public void callChartbootAsyncShowsTheInterstitialThenCallsBack() {
		run("myTest.callChartbootAsync(function() print('after') end)");
		// The interstitial is shown during the call, while the Lua callback waits for idle.
		assertTrue(interstitialShown());
		assertEquals("", out.toString());
		assertEquals("after\n", idle());
	}

	@Test
	public void callChartboostShowsTheInterstitial() {
		run("myTest.callChartboost()");
		assertTrue(interstitialShown());
	}

	@Test
	public void anUnpaidStoreCallsNothing() {
		run("myTest.compraAsync(print) myTest.comprobarCompraAsync(print) "
				+ "myTest.compraPersonaje(print) myTest.comprobarCompraPersonaje(print)");
		// setAcceptsPurchases is not called here, so the stub store rejects each purchase; the
		// assertion shows that the checks call back nothing either.
		assertEquals("", idle());
	}

	@Test
	public void aPurchaseIsFoundForItsOwnProductOnly() {
		OuyaFacade.getInstance().setAcceptsPurchases(true);
		run("myTest.compraAsync(print)");
		assertEquals("comprado\n", idle());
		run("myTest.comprobarCompraAsync(function(s) print('Async', s) end) "
				+ "myTest.comprobarCompraPersonaje(function(s) print('Personaje', s) end)");
		// Only the Async product was bought, so the Personaje check prints nothing.
		assertEquals("Async\tcomprado\n", idle());
		run("myTest.compraPersonaje(print)");
		assertEquals("comprado\n", idle());
		run("myTest.comprobarCompraPersonaje(print)");
		assertEquals("comprado\n", idle());
	}

	@Test
	public void aPurchaseCheckCallsBackOnceForTwoReceipts() {
		OuyaFacade.getInstance().setAcceptsPurchases(true);
		run("myTest.compraAsync(function() end) myTest.compraAsync(function() end)");
		idle();
		run("myTest.comprobarCompraAsync(function(s) print(s) myTest.callChartbootAsync(print) end)");
		// Two receipts for one product still give a single comprado; the second newline is an
		// empty line printed by the Chartboost callback.
		assertEquals("comprado\n\n", idle());
	}
}
