/*
 * Orders Lot objects by their dates using compareDates; compare casts both arguments, so non-Lot
 * elements throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class LotDateComparator implements Comparator {
	
	LotDateComparator(DocumentItemEditor owner) {
		this.owner = owner;
	}

	public int compareByDate(Lot l1, Lot l2) {
		return l1.getDate().compareDates(l2.getDate());
	}

	@Override
	public int compare(Object p1, Object p2) {
		return compareByDate((Lot) p1, (Lot) p2);
	}

	final DocumentItemEditor owner;
}
