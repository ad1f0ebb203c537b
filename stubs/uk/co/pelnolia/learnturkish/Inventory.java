// Stand-in for Google Play billing's inventory: with no store here it holds no purchase and no item details.
package uk.co.pelnolia.learnturkish;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}
}
