/*
 * Orders VatAmounts by their expected value, largest first, for DailyReport3's sort; arguments of
 * any other type throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class VatInfoComparator implements Comparator {

	final DailyReport3 owner;
	VatInfoComparator(DailyReport3 owner) { this.owner = owner; }

	public int compareByVatRate(VatAmounts a, VatAmounts b){
		return  b.getExpected().compareTo(a.getExpected());
	}

	public int compare(Object a, Object b) {
		return compareByVatRate((VatAmounts)a, (VatAmounts)b);
	}
}
