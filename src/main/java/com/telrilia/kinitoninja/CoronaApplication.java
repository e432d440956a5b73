package com.telrilia.kinitoninja;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class CoronaApplication extends Application {
	/** Called when the application is created by the Android system. */
	@Override
	public void onCreate() {
		// Add a Corona runtime listener to this Android application.
		CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
	}

	/** Listens for Corona runtime events such as when it starts up, suspends, resumes, exits, etc. */
	private class CoronaRuntimeEventHandler implements CoronaRuntimeListener {
		/** Called after the Corona runtime has been created; registers the custom Lua functions. */
		@Override
		public void onLoaded(CoronaRuntime runtime) {
			// One instance of each lives as long as the runtime, so per-instance fields such as
			// button state persist between Lua calls.
			NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
					new AsyncCallLuaFunction(),
					new CallLuaFunction(),
					new callAdColonyVideo(),
					new callAdColonyAsync(),
					new callChartbootAsync(),
					new callChartboost(),
					new compraPersonaje(),
					new comprobarCompraPersonaje(),
					new compraAsync(),
					new comprobarCompraAsync(),
					new joystickStandar()
			};
		
			LuaState L = runtime.getLuaState();
			// Exposes each function under its getName() in the global table "myTest", leaving that
			// table on the stack.
			L.register("myTest", luaFunctions);
			// Pops the table so the Lua stack is left as it was found.
			L.pop(1);
		}

		/** Called just after the Corona runtime has executed the "main.lua" file. */
		@Override
		public void onStarted(CoronaRuntime runtime) {
		}

		/** Called just after the Corona runtime has been suspended which pauses all rendering, audio, timers, etc. */
		@Override
		public void onSuspended(CoronaRuntime runtime) {
		}

		/** Called just after the Corona runtime has been resumed after a suspend. */
		@Override
		public void onResumed(CoronaRuntime runtime) {
		}

		/** Called just before the Corona runtime terminates. */
		@Override
		public void onExiting(CoronaRuntime runtime) {
		}
	}
}
