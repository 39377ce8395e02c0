/*
 * Orders UnitName objects by name, ignoring case, for sorting a unit list; a null name or a
 * non-UnitName argument throws.
 */
package unnamed;

import java.util.Comparator;

class UnitNameComparator implements Comparator {

	UnitNameComparator(UnitNameListImpl owner) {
		this.owner = owner;
	}

	public int compareNames(UnitName n1, UnitName n2) {
		String s1 = n1.getName();
		String s2 = n2.getName();

		return s1.compareToIgnoreCase(s2);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((UnitName) o1, (UnitName) o2);
	}

	final UnitNameListImpl owner;

};
