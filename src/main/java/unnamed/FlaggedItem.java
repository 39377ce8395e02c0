/*
 * Immutable TenderResult that pairs a success flag with a Tender; both getters return the values
 * given at construction.
 */
package unnamed;

class FlaggedItem implements TenderResult {

	final private PosBcHandler outer;
	private final boolean flag;
	private final Tender item;

	FlaggedItem(PosBcHandler outer, boolean flag, Tender item) {
		this.outer = outer;
		this.flag = flag;
		this.item = item;
	}

	@Override
	public boolean isSuccessful() {
		return flag;
	}

	@Override
	public Tender getTender() {
		return item;
	}

}
