package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Simple comparator that sorts entries by their description.
 * 
 * 
 */
class LocaleNameComparator implements Comparator {

	/**
	 * Sorts entries by the description of their product type, using the collator's locale rules.
	 */
	final Collator collator;

	LocaleNameComparator(Collator col) {
		this.collator = col;
	}

	/**
	 * Compare the descriptions of two entries. Locale sensitive.
	 * 
	 * @return a negative number, zero or a positive number as the first
	 *         description sorts before, equal to or after the second.
	 */
	public int compareItems(TextEntry i1, TextEntry i2) {
		// Both sides go through the same description lookup, so entries of one product type
		// compare equal.
		return collator.compare(ButtonEditor.getOperTypeDescription(i1.getProduct()),
				ButtonEditor.getOperTypeDescription(i2.getProduct()));
	}

	public int compare(Object o1, Object o2) {
		return compareItems((TextEntry) o1, (TextEntry)o2);
	}

}
