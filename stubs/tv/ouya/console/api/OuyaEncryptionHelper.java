// Stand-in for the OUYA store SDK's encryption helper. The stand-in store's receipt response is not
// encrypted, so this does no cryptography: it reads the receipts that the response holds.
package tv.ouya.console.api;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuyaEncryptionHelper {
	public List<Receipt> decryptReceiptResponse(JSONObject response, PublicKey publicKey) throws JSONException {
		// publicKey is ignored here; the real helper uses it to decrypt.
		JSONArray identifiers = response.getJSONArray("receipts");
		List<Receipt> receipts = new ArrayList<Receipt>();
		for (int i = 0; i < identifiers.length(); i++) {
			receipts.add(new Receipt(identifiers.getString(i)));
		}
		return receipts;
	}
}
