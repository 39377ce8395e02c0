/*
 * Orders two-element String rows by their second column with String.compareTo, so rule rows sort
 * alphabetically by name.
 */
package unnamed;

import java.util.Comparator;

class RuleTypeComparator implements Comparator {
	final RuleTypesActionListener listener;

	RuleTypeComparator(RuleTypesActionListener listener) {
		this.listener = listener;
	}

	public int compareRows(String[] RuleType1, String[] RuleType2) {
		return RuleType1[1].compareTo(RuleType2[1]);
	}

	public int compare(Object o1, Object o2) {
		return compareRows((String[]) o1, (String[]) o2);
	}
}
