/*
 * Orders ParamEditor2 objects by their names using the supplied Collator, so a sort follows the
 * collator's rules instead of plain character order.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class CollatorComparator implements Comparator{

	final PosSettingsPage owner;
	final Collator collator;

	CollatorComparator(PosSettingsPage owner,Collator collator){
		this.owner = owner;
		this.collator = collator;
	}

	public int compareByName(ParamEditor2 first, ParamEditor2 second) {
		return this.collator.compare(first.getName(), second.getName());
	}

	@Override
	public int compare(Object first, Object second) {
		// Both arguments are cast to ParamEditor2, so any other element type throws
		// ClassCastException.
		return this.compareByName(((ParamEditor2)first), ((ParamEditor2)second));
	}
	
} // CompareByName
