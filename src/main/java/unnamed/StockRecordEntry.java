/*
 * Wraps a VatRate5 item. inStock is captured once at construction from the item's isDeleted result
 * and not refreshed here.
 */
package unnamed;

	/**
	 * Obiekt przechowujący stawkę podatku.
	 */
	class StockRecordEntry {
		
		/**
		 * Konstruktor
		 * @param item
		 */
		public StockRecordEntry( ProductLoader ofThis, VatRate5 item )
		{
			owner = ofThis;
			inStock = false;
			stockRecord = item;
			inStock = stockRecord.isDeleted();
		}
		
		public VatRate5 stockRecord;

		boolean inStock;

		final ProductLoader owner;
	}
