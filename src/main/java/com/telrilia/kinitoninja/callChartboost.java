/*
 * Shows a Chartboost interstitial straight from the Lua call, with no callback. invoke does not
 * move to the UI thread. It fetches the shared Chartboost instance, sets it up with the activity
 * and app credentials, starts a session and then shows the ad. The numbered log lines trace each
 * step.
 */
package com.telrilia.kinitoninja;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class callChartboost implements NamedJavaFunction{

	@Override
	public String getName() {
		return "callChartboost";
	}



	@Override
	public int invoke(LuaState L) {
		
					Log.w("Chartboost","1");
					
					
					Log.w("Chartboost","2");
					
					CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			        
					Log.w("Chartboost","3");
					
			        final Chartboost cb = Chartboost.sharedChartboost();
			        String appId = "YOUR_CHARTBOOST_APP_ID";
			        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			        
			        
			        Log.w("Chartboost","3.5");
			           
			        cb.onCreate(activity, appId, appSignature, null);
			        
			        Log.w("Chartboost","4");
			    
			        
			        cb.startSession();
	        		Log.w("Chartboost","5");
			        
			        cb.showInterstitial();
			        Log.w("Chartboost","6");
	    
			        // No Lua argument is read and no value is returned to Lua.
			        return 0;
	
	}
}
