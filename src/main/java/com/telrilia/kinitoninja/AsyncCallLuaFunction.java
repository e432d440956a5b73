package com.telrilia.kinitoninja;

import android.view.KeyEvent;
import android.view.View;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Lua-callable function that takes a callback, puts a key listener on the focused view, and passes
 * a 12-character button-state string to the callback on the Corona runtime thread.
 */
public class AsyncCallLuaFunction implements NamedJavaFunction {
	
	View view;
	CoronaRuntimeTask task;
	/**
	 * One character per button, "1" held and "0" released, in the order built where respuesta is
	 * assigned below.
	 */
	String respuesta = "000000000000";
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
	/**
	 * Gets the name of the Lua function as it would appear in the Lua script.
	 * @return Returns the name of the custom Lua function.
	 */
	@Override
	public String getName() {
		return "asyncCallLuaFunction";
	}

	/**
	 * This method is called when the Lua function is called.
	 * @param L Reference to the Lua state.
	 * @return Returns the number of values that the Lua function is returning.
	 */
	@Override
	public int invoke(LuaState L) {
		// Push the first function parameter to the stack if it is a Lua function.
		final int luaFunctionArgIndex = 1;
		try {
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
		L.pushValue(luaFunctionArgIndex);
		
		// ref pops the pushed copy and stores it in the registry, so the function outlives this
		// call and can be fetched later from the runtime thread.
		final int luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		// Built here from L on the Lua thread; the UI-thread code below only sends through it.
		final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(L);
		
		
		// The listener goes on whatever view has focus when this is called, and replaces any key
		// listener that view already had. With no focused view no listener is set, and the state
		// known so far is still sent.
		view = CoronaEnvironment.getCoronaActivity().getCurrentFocus();
		// View changes are made on the UI thread.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run(){
					
				if (view != null)
				view.setOnKeyListener(new View.OnKeyListener() {
		
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Gamepad keys: A = O, B = A, X = U, Y = Y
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
							default:
								break;
						}
					}
					// Every key event is consumed, including keys not in the switch.
					return true;
				}
				});
				// Create the task used to invoke the given Lua function.
				CoronaRuntimeTask task = new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							// Push the given Lua function to the top of the stack.
							LuaState L = runtime.getLuaState();
							// The reference is released right after the fetch, so each invoke's
							// callback can run only once.
							L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							
							// Remove our reference to the given Lua function.
							L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							// Push the button state string to be sent to the Lua function.
							L.pushString(respuesta);
							
							// Call the given Lua function.
							L.call(1, 0);
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				
				// The state is captured once, when this runnable runs, not on later key events.
				// The order is O,U,Y,A,UP,DOWN,LEFT,RIGHT,L1,R1,L2,R2. For example, holding A and
				// DPAD_RIGHT gives "100000010000".
				respuesta = B_O + B_U + B_Y + B_A + B_UP + B_DOWN + B_LEFT + B_RIGHT + B_L1 + B_R1 + B_L2 + B_R2;
				// The task runs later on the runtime thread, and the callback receives the string
				// as its only argument.
				dispatcher.send(task);
			}
		});
	
		// Returning 0 indicates that we are returning zero values back to Lua.

		return 0;
	}
}
