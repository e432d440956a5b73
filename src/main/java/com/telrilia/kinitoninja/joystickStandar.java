/*
 * Reports the pressed state of 13 gamepad buttons to Lua as a 13-character string of "0" and "1".
 * Each `invoke` installs a key listener on the focused view; the listener sets a button's field to
 * "1" on key down and "0" on key up. `invoke` then builds the string from the fields and calls the
 * Lua function passed as argument 1 synchronously. The string therefore shows presses that arrived
 * before this call, not ones that come after it.
 */
package com.telrilia.kinitoninja;

import android.view.KeyEvent;
import android.view.View;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

public class joystickStandar implements NamedJavaFunction
{
	
	/**
	 * One character per button, in the order built below; it starts with all 13 released.
	 */
	String respuesta = "0000000000000";
	
	View view;
	CoronaRuntimeTask task;
	
	/**
	 * BUTTON_A sets B_O, BUTTON_X sets B_U, BUTTON_B sets B_A, BUTTON_Y sets B_Y and BUTTON_START
	 * sets B_START.
	 */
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

	
	@Override
	public String getName() {
		return "joystickStandar";	// Nombre de la funcion
	}

	
	public int invoke(LuaState L)
	{
		try
	    {
			// If no view has focus, this is null and the exception is caught, so the Lua function
			// is not called.
			view = CoronaEnvironment.getCoronaActivity().getCurrentFocus();

			
			// Replaces any listener set by an earlier invoke, so only one listener updates the
			// fields.
			view.setOnKeyListener(new View.OnKeyListener()
			{
			    @Override
			    public boolean onKey(View v, int keyCode, KeyEvent event) {
			    	// Key down marks a button "1" and key up marks it "0"; keys not handled in the
			    	// switches leave every field as it is.
			    	if(event.getAction()==KeyEvent.ACTION_DOWN){
			            switch (event.getKeyCode()) {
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

			            case KeyEvent.KEYCODE_BUTTON_A:
			            	B_O = "1";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_X:
			            	B_U = "1";
			            	break;

			                
			            case KeyEvent.KEYCODE_BUTTON_B:
			            	B_A = "1";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_Y:
			            	B_Y = "1";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_START:
			            	B_START = "1";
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
			            }
			        }else if(event.getAction()==KeyEvent.ACTION_UP){
			            switch (event.getKeyCode()) {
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

			            case KeyEvent.KEYCODE_BUTTON_A:
			            	B_O = "0";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_X:
			            	B_U = "0";
			            	break;

			                
			            case KeyEvent.KEYCODE_BUTTON_B:
			            	B_A = "0";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_Y:
			            	B_Y = "0";
			            	break;

			            case KeyEvent.KEYCODE_BUTTON_START:
			            	B_START = "0";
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
			            }	    	
			        	
			        }
			    	
			        // Returns true for every key and action, so the view treats all its key events
			        // as handled.
			        return true;
			    }


			});
			
			
	        
	        // The order is O, U, Y, A, up, down, left, right, L1, R1, L2, R2, start. For example,
	        // holding BUTTON_A (`B_O`) with d-pad left gives "1000001000000".
	        respuesta = B_O + B_U + B_Y + B_A + B_UP + B_DOWN + B_LEFT + B_RIGHT + B_L1 + B_R1 + B_L2 + B_R2 + B_START;
        
		 	int numArgument = 1;
	        // This check runs after the listener is installed, so a non-function argument still
	        // leaves the listener in place; the exception is caught.
	        L.checkType(numArgument,LuaType.FUNCTION);   // Chequear si es de tipo funcion
	        L.pushValue(numArgument);  // Push de la funcion de Corona en la pila
	        L.pushString(respuesta);   // Push del mensaje
	        // The call is synchronous, with one string argument and no results.
	        L.call(1,0);  // Invocar la funcion con un argumento y ningun valor de retorno
	        
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
		
		
		return 0;
	}

}
