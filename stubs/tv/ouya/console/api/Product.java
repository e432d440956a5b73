// Stand-in for the OUYA store SDK's Product; the stand-in store names each product by its id.
package tv.ouya.console.api;

public class Product {
	private final String identifier;

	Product(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		// The real getName gives the product's display name, not its id.
		return identifier;
	}
}
