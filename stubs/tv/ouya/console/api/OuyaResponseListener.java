// Stand-in for the OUYA store SDK's response listener.
package tv.ouya.console.api;

import android.os.Bundle;

/**
 * The real listener also declares onCancel.
 */
public interface OuyaResponseListener<T> {
	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage, Bundle optionalData);
}
