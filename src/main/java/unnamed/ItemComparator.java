/*
 * Sorts VatRateEntry objects by handing each comparison to comparePriority; compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class ItemComparator implements Comparator {
	public int compareItems(final VatRateEntry AFirst, final VatRateEntry ASecond) {
		return AFirst.comparePriority(ASecond);
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return compareItems((VatRateEntry) o1,(VatRateEntry) o2);
	}

	// Konstruktor

	ItemComparator(final SaleReceipt AOwner) {
		owner = AOwner;
	}

	// Element nadrzedny
	final SaleReceipt owner;
}
