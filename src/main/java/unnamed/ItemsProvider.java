/*
 * Supplies tenders from a package-visible array.
 */
package unnamed;

class ItemsProvider implements TenderProvider {

	final private PosBcHandler outer;
	/**
	 * Starts as a zero-length array, so getTenders never returns null until other code assigns
	 * this field.
	 */
	Tender[] items;

	ItemsProvider(PosBcHandler outer) {
		this.outer = outer;
		items = new Tender[0];
	}

	@Override
	public Tender[] getTenders() {
		return items;
	}

}
