// Stand-in for JNLua's LuaType: the Lua types that the code checks for.
package com.naef.jnlua;

import org.luaj.vm2.LuaValue;

public enum LuaType {
	/**
	 * The real enum lists every Lua type.
	 */
	FUNCTION(LuaValue.TFUNCTION);

	final int luaj;

	LuaType(int luaj) {
		this.luaj = luaj;
	}
}
