package com.telrilia.kinitoninja;

import android.view.KeyEvent;
import android.view.View;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Calls the Lua callback immediately, inside invoke, with a 13-character state string that has
 * START last.
 */
public class CallLuaFunction  implements NamedJavaFunction {
	
	View view;
	CoronaRuntimeTask task;

	String respuesta = "0000000000000";
    String B_O = "0";
    String B_U = "0";
    String B_Y = "0";
    String B_A = "0";
    String B_UP = "0";
    String B_DOWN = "0";
    String B_LEFT = "0";
    String B_RIGHT = "0";
    String B_L1 = "0";
    String B_R1 = "0";
    String B_L2 = "0";
    String B_R2 = "0";
    String B_START = "0";
	/**
	 * Gets the name of the Lua function as it would appear in the Lua script.
	 * @return Returns the name of the custom Lua function.
	 */
	@Override
	public String getName() {
		return "callLuaFunction";
	}

	/**
	 * This method is called when the Lua function is called.
	 * @param L Reference to the Lua state.
	 * @return Returns the number of values that the Lua function is returning.
	 */
	@Override
	public int invoke(LuaState L) {
		try {
			
			
			// Runs on the thread that invokes the Lua function. If no view has focus, the
			// exception is caught below and the callback is not called.
			view = CoronaEnvironment.getCoronaActivity().getCurrentFocus();
			
					
			view.setOnKeyListener(new View.OnKeyListener() {
			
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Gamepad keys: A = O, B = A, X = U, Y = Y, MENU = START
					B_START = "0";
					if (event.getAction() == KeyEvent.ACTION_DOWN){
						switch (event.getKeyCode()){
							case KeyEvent.KEYCODE_BUTTON_A:
								B_O = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_X:
								B_U = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_Y:
								B_Y = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_B:
								B_A = "1";
								break;
							case KeyEvent.KEYCODE_DPAD_UP:
								B_UP = "1";
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								B_DOWN = "1";
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								B_LEFT = "1";
								break;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								B_RIGHT = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_L1:
								B_L1 = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_R1:
								B_R1 = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_L2:
								B_L2 = "1";
								break;
							case KeyEvent.KEYCODE_BUTTON_R2:
								B_R2 = "1";
								break;
							default:
								break;
						}
					}
					else if (event.getAction() == KeyEvent.ACTION_UP){
						switch (event.getKeyCode()){
							case KeyEvent.KEYCODE_BUTTON_A:
								B_O = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_X:
								B_U = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_Y:
								B_Y = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_B:
								B_A = "0";
								break;
							case KeyEvent.KEYCODE_DPAD_UP:
								B_UP = "0";
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								B_DOWN = "0";
								break;
							case KeyEvent.KEYCODE_DPAD_LEFT:
								B_LEFT = "0";
								break;
							case KeyEvent.KEYCODE_DPAD_RIGHT:
								B_RIGHT = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_L1:
								B_L1 = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_R1:
								B_R1 = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_L2:
								B_L2 = "0";
								break;
							case KeyEvent.KEYCODE_BUTTON_R2:
								B_R2 = "0";
								break;
							// MENU is handled only on ACTION_UP, so START reports a release, not a
							// hold.
							case KeyEvent.KEYCODE_MENU:
								B_START = "1";
								break;
							default:
								break;
						}
					}
					return true;
				}
			});
			// Uses fields left by events handled before now, not by this new listener. For
			// example, if MENU was the last key released, this gives "0000000000001".
			respuesta = B_O + B_U + B_Y + B_A + B_UP + B_DOWN + B_LEFT + B_RIGHT + B_L1 + B_R1 + B_L2 + B_R2 + B_START;
			final int luaFunctionArgIndex = 1;
			// Checked after the listener is installed. A non-function argument throws and is
			// caught, so the listener stays but no call is made.
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
			L.pushValue(luaFunctionArgIndex);
			L.pushString(respuesta);
			L.call(1, 0);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	
		// Returning 0 indicates that we are returning zero values back to Lua.

		return 0;
	}
}
