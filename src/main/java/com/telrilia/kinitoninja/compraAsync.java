/*
 * Bridges a Lua call to an asynchronous store purchase. invoke keeps the Lua callback in the
 * registry under an integer key, then asks OuyaFacade for the product on the UI thread. Only a
 * successful answer sends a task to the Corona runtime, which fetches the callback by that key,
 * frees the key and calls it. getProductId is the only step a subclass changes, so the same flow
 * can buy another product.
 */
package com.telrilia.kinitoninja;

import android.os.Bundle;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;

/**
 * Lua function compraAsync, the buying twin of comprobarCompraAsync. It takes a Lua function as
 * argument 1, asks the OUYA store to purchase the product of PRODUCT_ID and, once the purchase
 * succeeds, calls it with "comprado" on the Corona thread.
 */
public class compraAsync implements NamedJavaFunction
{
	@Override
	public String getName() {
		return "compraAsync";	// Nombre de la funcion
	}

	/** Producto que se compra. */
	String getProductId() {
		// Read on the UI thread when the purchase is requested, not when invoke runs.
		return comprobarCompraAsync.PRODUCT_ID;
	}

	@Override
	public int invoke(LuaState L)
	{
		final int luaFunctionArgIndex = 1;
		try {
			L.checkType(luaFunctionArgIndex, LuaType.FUNCTION);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// A non-function argument only prints the trace; returning 0 gives Lua no values, and
			// nothing is bought.
			return 0;
		}
		L.pushValue(luaFunctionArgIndex);
		// ref pops the copy pushed above and stores it in the registry, so the function survives
		// after invoke returns.
		final int luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher(L);
		final CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				try {
					LuaState L = runtime.getLuaState();
					L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
					// The key is freed right after the fetch, so it is used once and can be handed
					// out again.
					L.unref(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
					L.pushString("comprado");
					// One argument, "comprado", and no results kept; an error in the Lua callback
					// is caught below and only printed.
					L.call(1, 0);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OuyaFacade ouyaFacade = OuyaFacade.getInstance();
				ouyaFacade.init(CoronaEnvironment.getCoronaActivity(), comprobarCompraAsync.DEVELOPER_ID);
				ouyaFacade.requestPurchase(new Purchasable(getProductId()), new CancelIgnoringOuyaResponseListener<Product>() {
					@Override
					public void onSuccess(Product product) {
						// Success only queues the task; the Lua callback runs later on the Corona
						// runtime, not inside this listener.
						dispatcher.send(task);
					}

					@Override
					public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
						// On failure the Lua callback is never called.
						Log.d("Kinito Ninja compra", errorMessage);
					}
				});
			}
		});
		return 0;
	}
}
