package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataException;

/**
 * Pairs an outgoing line with its incoming counterpart. sellIn may still be null when no matching
 * row followed.
 */
class PairedLine implements Comparable
{

	StockLine sellIn = null;
	StockLine sellOut = null;
	// moze byc missing
	String name = "";
	String note = "";

	/**
	 * The pair is complete only when both sides have a non-null checker. A null sellIn counts as
	 * incomplete.
	 */
	final boolean isComplete()
	{
		if (sellOut.isMissing()) {
			return false;
		}
		if (sellIn == null || sellIn.isMissing()) {
			return false;
		}

		return true;
	}

	/**
	 * Orders by the sellOut checker, then the sellIn checker. A DataException gives -1, which can
	 * break the symmetry expected of a sort.
	 */
	public int compareItems(PairedLine j)
	{
		try {

			int comp = this.sellOut.checker.compareTo(j.sellOut.checker);

			if (comp != 0) {
				return comp;
			}
			comp = this.sellIn.checker.compareTo(j.sellIn.checker);

			if (comp == 0) {
				return 0;
			} else {
				return comp;
			}
		} catch (DataException e) {
			return -1;
		}
	}

	/**
	 * Orders by incoming quantity, then price, then name. A null name sorts before a non-null
	 * name.
	 */
	public int compareByValue(PairedLine j)
	{

		int comp1 = this.sellIn.plusQuantity.compareTo(j.sellIn.plusQuantity);
		if (comp1 != 0) {
			return comp1;
		}

		int comp2 = this.sellIn.price.compareTo(j.sellIn.price);
		if (comp2 != 0) {
			return comp2;
		}

		if (this.name == null && j.name != null) {
			return -1;
		} else if (this.name != null && j.name == null) {
			return 1;
		} else if (this.name == null && j.name == null) {
			return 0;
		}
		int comp3 = this.name.compareTo(j.name);

		if (comp3 != 0) {
			return comp3;
		} else {
			return 0;
		}
	}

	/**
	 * Natural ordering uses the checkers, not the values.
	 */
	@Override
	public int compareTo(Object j)
	{
		return compareItems((PairedLine) j);
	}
}
