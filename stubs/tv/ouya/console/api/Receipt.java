// Stand-in for the OUYA store SDK's Receipt of a purchased product.
package tv.ouya.console.api;

public class Receipt {
	private final String identifier;

	Receipt(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
