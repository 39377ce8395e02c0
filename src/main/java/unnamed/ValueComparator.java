/*
 * Comparator over String[] pairs that orders by the second element ignoring case; if either array
 * has fewer than two elements it returns -1.
 */
package unnamed;

import java.util.Comparator;

class ValueComparator implements Comparator {
	final SortedLabelMap map;
	final ProductReportPanel owner;

	ValueComparator(SortedLabelMap map,ProductReportPanel ww) {
		this.map = map;
		this.owner=ww;
	}

	public int compareByValue(String[] o1, String[] o2) {

		if (o1.length > 1 && o2.length > 1)
			return o1[1].compareToIgnoreCase(o2[1]);
		else
			return -1;

	}

	public int compare(Object o1, Object o2) {

		return compareByValue((String[]) o1, (String[]) o2);
	}

}
