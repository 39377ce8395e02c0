/*
 * Wraps an ItemInfo4 array as an ItemLookupResult; getItemInfos returns the array reference passed
 * to the constructor.
 */
package unnamed;

class ItemsHolder implements ItemLookupResult {

	final private PosBcHandler outer;
	private final ItemInfo4[] items;

	ItemsHolder(PosBcHandler outer, ItemInfo4[] items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public ItemInfo4[] getItemInfos() {
		return items;
	}

}
