// Stand-in for the OUYA store, a billing service: it answers unpaid. It accepts purchases only after
// a test's own call to setAcceptsPurchases(true), and keeps their receipts while the app that inits it
// runs. Every request answers later on the main looper, never inside the call.
package tv.ouya.console.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OuyaFacade {
	private static final OuyaFacade instance = new OuyaFacade();
	private Context application;
	private boolean acceptsPurchases;
	private final ArrayList<String> receipts = new ArrayList<String>();

	public static OuyaFacade getInstance() {
		return instance;
	}

	/** A new app starts with a store that has no purchases and accepts none. */
	public void init(Context context, String developerId) {
		// Only a change of application resets the store; the real store keeps purchases with the
		// player's account.
		if (context.getApplicationContext() != application) {
			application = context.getApplicationContext();
			acceptsPurchases = false;
			receipts.clear();
		}
	}

	/** For tests only: whether the store lets a purchase through. */
	public void setAcceptsPurchases(boolean accepts) {
		acceptsPurchases = accepts;
	}

	private void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void requestProductList(final List<Purchasable> purchasables, final OuyaResponseListener<ArrayList<Product>> listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				ArrayList<Product> products = new ArrayList<Product>();
				for (Purchasable purchasable : purchasables) {
					products.add(new Product(purchasable.productId));
				}
				listener.onSuccess(products);
			}
		});
	}

	public void requestReceipts(final OuyaResponseListener<String> listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onSuccess(new JSONObject().put("key", "").put("iv", "").put("receipts", new JSONArray(receipts)).toString());
				}
				catch (Exception ex) {
					listener.onFailure(-1, ex.toString(), null);
				}
			}
		});
	}

	public void requestPurchase(final Purchasable purchasable, final OuyaResponseListener<Product> listener) {
		answer(new Runnable() {
			@Override
			public void run() {
				if (acceptsPurchases) {
					receipts.add(purchasable.productId);
					listener.onSuccess(new Product(purchasable.productId));
				}
				else {
					listener.onFailure(-1, "The stand-in store accepts no purchase", null);
				}
			}
		});
	}
}
