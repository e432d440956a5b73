// Stand-in for the OUYA store SDK's Purchasable: a product id to ask the store about.
package tv.ouya.console.api;

public class Purchasable {
	final String productId;

	public Purchasable(String productId) {
		this.productId = productId;
	}
}
