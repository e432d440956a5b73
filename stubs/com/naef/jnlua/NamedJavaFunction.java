// Stand-in for JNLua's NamedJavaFunction: a Java function that Lua calls under its name.
package com.naef.jnlua;

public interface NamedJavaFunction {
	String getName();

	/** Called with the Lua arguments at stack positions 1..n; returns how many top values go back. */
	int invoke(LuaState L);
}
