package com.telrilia.kinitoninja;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.jirbo.adcolony.AdColony;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Takes a Lua function argument and configures AdColony on the UI thread, then calls the function
 * with no arguments on the Corona runtime thread.
 */
public class callAdColonyAsync implements NamedJavaFunction {

	@Override
	public String getName() {
		return "callAdColonyAsync";
	}

	@Override
	public int invoke(LuaState L) {
		final int luaFunctionArgIndex = 1;
		try {
			// Anything other than a function as argument 1 returns 0 before any reference or UI
			// work.
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
		L.pushValue(luaFunctionArgIndex);
		// Stores the function in the registry so it stays alive after invoke returns.
		final int luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(L);
		
		
		
		// AdColony is configured with the current activity on the UI thread.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			 public void run() {
				Log.w("Chartboost","1");
				CoronaActivity ACT = CoronaEnvironment.getCoronaActivity();
        		Log.w("Chartboost","2");
				AdColony.configure(ACT, "1.0", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2");
        		Log.w("Chartboost","3");
				
				// Definimos la tarea a ejecutar
				CoronaRuntimeTask task = new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							// Obtenemos lua state
							LuaState L = runtime.getLuaState();
							
							// Obtenemos la funcion de lua a ejecutar
							L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							L.call(0, 0);
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}		
				};
				dispatcher.send(task);
			}
		});

		// Returning 0 indicates that we are returning zero values back to Lua.
		return 0;
	}
			

}
