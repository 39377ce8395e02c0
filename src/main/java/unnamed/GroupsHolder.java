/*
 * Wraps a SaleItem6 array as a SaleResult; getSaleItems returns the array reference passed to the
 * constructor.
 */
package unnamed;

class GroupsHolder implements SaleResult {

	final private PosBcHandler outer;
	private final SaleItem6[] groups;

	GroupsHolder(PosBcHandler outer, SaleItem6[] groups) {
		this.outer = outer;
		this.groups = groups;
	}

	@Override
	public SaleItem6[] getSaleItems() {
		return groups;
	}

}
