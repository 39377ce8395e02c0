/*
 * Wraps a UnitName item. available is set once at construction from the item's isDeleted result.
 */
package unnamed;

	/**
	 * Obiekt przechowujący towar.
	 */
	class StockEntry {
		
		/**
		 * Konstruktor
		 * @param item
		 */
		public StockEntry(ProductLoader ofThis, UnitName item )
		{
			owner = ofThis;
			available = false;
			stockItem = item;
			available = stockItem.isDeleted();
		}
		
		public UnitName stockItem;

		boolean available;

		final ProductLoader owner;
	}
