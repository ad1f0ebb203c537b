// Stand-in for Google Play billing's details of an item for sale: its price as the store shows it.
package uk.co.pelnolia.learnturkish;

public class SkuDetails {
	private final String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
