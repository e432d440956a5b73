/*
 * Plays an AdColony video ad from Lua and calls the Lua function given as the first argument once
 * the video has finished. invoke keeps that function in the Lua registry and stores a dispatcher
 * in a field. The UI-thread runnable starts the video and builds the task. onAdColonyVideoFinished
 * then sends that task to the Corona runtime thread.
 */
package com.telrilia.kinitoninja;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class callAdColonyVideo implements NamedJavaFunction,AdColonyVideoListener   {

	@Override
	public String getName() {
		return "callAdColonyVideo";
	}

	@Override
	public void onAdColonyVideoFinished() {
		Log.w("AdColony","DEVOLVIENDO CONTROL A CORONA");
		// The dispatcher and task come from the latest invoke, so a second call made before the
		// first video ends replaces both fields.
		dispatcher.send(task);
	}

	@Override
	public void onAdColonyVideoStarted() {
	}
	
	CoronaRuntimeTaskDispatcher dispatcher;
	CoronaRuntimeTask task;

	@Override
	public int invoke(LuaState L) {
		final int luaFunctionArgIndex = 1;
		try {
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
		L.pushValue(luaFunctionArgIndex);
		// The function is kept in the registry because it must outlive this call, and the task
		// frees the key the first time it runs.
		final int luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		dispatcher = new CoronaRuntimeTaskDispatcher(L);
		
		
		
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			 public void run() {
				
					Log.w("Chartboost","3");
					AdColonyVideoAd videoAd = new AdColonyVideoAd(null);
					// Passing this object as the listener routes the finish event to
					// onAdColonyVideoFinished.
					videoAd.show(callAdColonyVideo.this);
					
					
					// Sent to Corona once the video has finished
					task = new CoronaRuntimeTask() {
						@Override
						public void executeUsing(CoronaRuntime runtime) {
							try {
								LuaState L = runtime.getLuaState();
								
								
								L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
								L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
								// The call passes no arguments and keeps no results.
								L.call(0, 0);
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}	
						
					};
				
				
			}
		});
		return 0;
	}

}
