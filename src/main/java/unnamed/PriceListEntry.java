/*
 * Pairs a DiscountInfo3 price list with a timestamp. ready is set once at construction to true
 * when the list was not deleted at that time.
 */
package unnamed;

/**
 * Obiekt przechowuj¹cy informacje o cenie.
 *
 *
 */
class PriceListEntry {

	public DiscountInfo3 priceList;

	boolean ready;

	public long timestamp;

	public PriceListEntry( ProductLoader ofThis, DiscountInfo3 priceList, long timestamp ) {
		owner = ofThis;
		ready = false;
		this.priceList = priceList;
		this.timestamp = timestamp;
		ready = !priceList.isDeleted();
	}

	final ProductLoader owner;
}
