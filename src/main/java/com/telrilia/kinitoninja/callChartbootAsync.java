/*
 * Shows a Chartboost interstitial on the UI thread and then calls the Lua function passed as the
 * first argument, with no arguments, on the Corona runtime thread. invoke checks the argument,
 * keeps the function in the Lua registry and makes a dispatcher bound to the Lua state. The
 * UI-thread runnable sets up Chartboost, shows the ad and sends a task that fetches, frees and
 * calls the function.
 */
package com.telrilia.kinitoninja;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class callChartbootAsync implements NamedJavaFunction {

	@Override
	public String getName() {
		return "callChartbootAsync";
	}

	@Override
	public int invoke(LuaState L) {
		final int luaFunctionArgIndex = 1;
		try {
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// A first argument that is not a function ends the call here with nothing registered,
			// so no callback ever runs.
			return 0;
		}
		L.pushValue(luaFunctionArgIndex);
		final int luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(L);
		// Posted to the UI thread, so invoke returns to Lua before the ad is shown or the callback
		// runs.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			 public void run(){
				
				Log.w("Chartboost","1");
				
				
				Log.w("Chartboost","2");
				CoronaActivity ACT = CoronaEnvironment.getCoronaActivity();
				
		        
				Log.w("Chartboost","3");
				
				final Chartboost cb = Chartboost.sharedChartboost();
		        String appId =  "YOUR_CHARTBOOST_APP_ID";
		        String appSignature = "YOUR_CHARTBOOST_ASYNC_APP_SIGNATURE";
		        
		        
		         
		        
		        Log.w("Chartboost","3.5");
		           
		        cb.onCreate(ACT, appId, appSignature, null);
		        
		        Log.w("Chartboost","4");
		    
		        
		        cb.startSession();
        		Log.w("Chartboost","5");
		        
		        cb.showInterstitial();
		        Log.w("Chartboost","6");
		        
				
				// Definimos la tarea a ejecutar
				CoronaRuntimeTask task = new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							// Obtenemos lua state
							LuaState L = runtime.getLuaState();
							
							// Obtenemos la funcion de lua a ejecutar
							L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							
							// Unref comes before call, so the registry slot is freed even if the
							// Lua function raises an error.
							L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							
							L.call(0, 0);
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}		
				};
				
				// The task is sent as soon as showInterstitial returns, not when the ad is closed.
				dispatcher.send(task);
			}
		});

		// Returning 0 indicates that we are returning zero values back to Lua.
		return 0;
	}

}
