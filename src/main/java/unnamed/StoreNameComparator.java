/*
 * Orders StoreStockEntry objects by store name, ignoring case, for the Collections.sort call in
 * the ProductStockInfo constructor.
 */
package unnamed;

import java.util.Comparator;

/**
 * Komparator sortujący rekordy 'StoreStockEntry' wg nazw sklepów, które reprezentują
 */
class StoreNameComparator implements Comparator  {

	final ProductStockInfo owner;

	StoreNameComparator(final ProductStockInfo owner0) {
		this.owner = owner0;
	}

	public int compareByName(StoreStockEntry e1, StoreStockEntry e2) {
		return (e1.getStoreName().compareToIgnoreCase(e2.getStoreName()));
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be StoreStockEntry; any other type throws ClassCastException.
		return compareByName( (StoreStockEntry)o1, (StoreStockEntry)o2 );
	}
	
}
