// Stand-in for the Corona engine's activity. It plays the engine's part: one focusable view stands
// for the game's view, and the runtime loads, runs assets/main.lua and tells its listeners.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.naef.jnlua.LuaState;

import java.io.IOException;
import java.io.InputStream;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;
	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.activity = this;
		View view = new View(this);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		setContentView(view);
		view.requestFocus();

		LuaState L = new LuaState();
		runtime = new CoronaRuntime(L);
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onLoaded(runtime);
		}
		try {
			InputStream main = getAssets().open("main.lua");
			L.load(main, "main.lua");
			main.close();
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		// main.lua runs here, inside onCreate on the main thread; the real engine runs Lua on its
		// own rendering thread.
		L.call(0, 0);
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onStarted(runtime);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onSuspended(runtime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
				listener.onResumed(runtime);
			}
		}
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onExiting(runtime);
		}
		super.onDestroy();
	}

	/** The window's focused view, as on a device (Robolectric's own answer is null). */
	@Override
	public View getCurrentFocus() {
		return getWindow().getCurrentFocus();
	}
}
