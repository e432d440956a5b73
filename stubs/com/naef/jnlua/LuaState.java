// Stand-in for JNLua's LuaState, handing the Lua work on to LuaJ: a Lua stack with the members that
// the code calls. Each Java function that Lua calls gets a stack of its own, so calls nest.
package com.naef.jnlua;

import java.io.InputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	private final Globals globals = JsePlatform.standardGlobals();
	/**
	 * A plain table of its own, holding only what ref stores; the real registry is Lua's and holds
	 * other entries too.
	 */
	private final LuaTable registry = new LuaTable();
	private int lastReference;
	private final ArrayList<Integer> freedReferences = new ArrayList<Integer>();
	private ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	private LuaValue value(int index) {
		if (index == REGISTRYINDEX) {
			return registry;
		}
		int i = index > 0 ? index - 1 : stack.size() + index;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	private LuaValue remove() {
		return stack.remove(stack.size() - 1);
	}

	public void checkType(int index, LuaType type) {
		if (value(index).type() != type.luaj) {
			throw new IllegalArgumentException("bad argument #" + index + " (" + type + " expected, got "
					+ value(index).typename() + ")");
		}
	}

	public void pushValue(int index) {
		stack.add(value(index));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			remove();
		}
	}

	/** Pops the top value into the table at index and returns its new key there, the last freed one first. */
	public int ref(int index) {
		// Unlike the real luaL_ref behind JNLua, which returns a fixed nil reference and stores
		// nothing when the value is nil, this stub hands out a fresh key even for nil.
		int reference = freedReferences.isEmpty() ? ++lastReference : freedReferences.remove(freedReferences.size() - 1);
		value(index).rawset(reference, remove());
		return reference;
	}

	public void unref(int index, int reference) {
		value(index).rawset(reference, LuaValue.NIL);
		freedReferences.add(reference);
	}

	public void rawGet(int index, int key) {
		stack.add(value(index).rawget(key));
	}

	/** Compiles a chunk and pushes it as a function. */
	public void load(InputStream in, String chunkname) {
		stack.add(globals.load(in, chunkname, "bt", globals));
	}

	/** Calls the function below the top argCount values, popping them all, and pushes returnCount results. */
	public void call(int argCount, int returnCount) {
		LuaValue[] args = new LuaValue[argCount];
		for (int i = argCount - 1; i >= 0; i--) {
			args[i] = remove();
		}
		Varargs results = remove().invoke(LuaValue.varargsOf(args));
		for (int i = 1; i <= returnCount; i++) {
			stack.add(results.arg(i));
		}
	}

	/** Sets the global table moduleName to the functions under their names, and pushes it. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaTable module = new LuaTable();
		for (final NamedJavaFunction function : functions) {
			module.rawset(function.getName(), new VarArgFunction() {
				@Override
				public Varargs invoke(Varargs args) {
					return LuaState.this.invoke(function, args);
				}
			});
		}
		globals.rawset(moduleName, module);
		stack.add(module);
	}

	private Varargs invoke(NamedJavaFunction function, Varargs args) {
		ArrayList<LuaValue> caller = stack;
		stack = new ArrayList<LuaValue>();
		try {
			for (int i = 1; i <= args.narg(); i++) {
				stack.add(args.arg(i));
			}
			int count = function.invoke(this);
			LuaValue[] results = new LuaValue[count];
			for (int i = 0; i < count; i++) {
				results[i] = value(i - count);
			}
			return LuaValue.varargsOf(results);
		}
		finally {
			stack = caller;
		}
	}
}
