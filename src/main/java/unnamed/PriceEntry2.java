package unnamed;

/**
 * Obiekt przechowuj¹cy informacje o cenie.
 *
 *
 */
class PriceEntry2 {

	/**
	 * Konstruktor
	 * @param price
	 */
	public PriceEntry2( ProductLoader ofThis, SaleLine5 price)	{
		owner = ofThis;
		id = null;
		ids = new Value2[ 0 ];
		active = false;
		this.price = price;
		// The active flag is a snapshot of the line's deleted flag taken at construction.
		active = price.isDeleted();
	}

	public PriceEntry2 copy() {
		// The price is copied with copy(true), but the ids array is shared with the original, so
		// changing its elements affects both entries.
		PriceEntry2 entry = new PriceEntry2( owner, this.price.copy( true ));
		entry.id = this.id;
		entry.ids = this.ids;
		entry.active = this.active;
		return entry;
	}

	public SaleLine5 price;

	public Value2 id;
	public Value2[] ids;

	boolean active;

	final ProductLoader owner;
}
