/*
 * Orders ParamDefinition2 objects by key using String.compareTo, so the ordering is case-sensitive
 * and lexicographic; any other object type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

class PropertyNameComparator implements Comparator{
	public int compareByName(ParamDefinition2 spec1, ParamDefinition2 spec2) {
		return spec1.getKey().compareTo(spec2.getKey());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((ParamDefinition2)o1, (ParamDefinition2)o2);
	}

}
