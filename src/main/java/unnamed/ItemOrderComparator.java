/*
 * Sorts Category2 lines by Kolejnosc ascending; being a raw Comparator, it casts both arguments,
 * so any other element type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {

	public int compareByOrder(Category2 o1, Category2 o2) {
		int result = 0;
		int one = o1.getKolejnosc();
		int two = o2.getKolejnosc();
		if (one < two) {
			result = -1;
		} else if (one == two) {
			result = 0;
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByOrder((Category2) o1, (Category2) o2);
	}
}
