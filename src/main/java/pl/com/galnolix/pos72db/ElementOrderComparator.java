/*
 * Orders CodeDefinitionElement objects by ascending ordinal, for the sort in CodeFormat's
 * constructor.
 */
package pl.com.galnolix.pos72db;

import java.util.Comparator;

class ElementOrderComparator implements Comparator {

	final CardFormatRegistry owner;
	final CodeFormat format;
	
	ElementOrderComparator(CodeFormat format, CardFormatRegistry owner) {
		this.format = format;
		this.owner = owner;
	}
	
	/**
	 * Compares explicitly instead of subtracting, so extreme ordinals cannot overflow. Equal
	 * ordinals return 0, and Collections.sort, being stable, keeps such elements in load order.
	 */
	public int compareElements(CodeDefinitionElement a, CodeDefinitionElement b) {
		if (a.getOrdinal() > b.getOrdinal()) {
			return 1;
		} else if (a.getOrdinal() < b.getOrdinal()) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		CodeDefinitionElement a = (CodeDefinitionElement)o1;
		CodeDefinitionElement b = (CodeDefinitionElement)o2;
		
		return compareElements(a, b);
	}
}
