/*
 * Orders ParamEditor2 items by name using the supplied Collator, so sorting follows that
 * collator's rules rather than raw char codes. The raw compare casts its arguments and delegates
 * to compareItems.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class ItemCollatorComparator implements Comparator {
	public int compareItems(final ParamEditor2 ae1, final ParamEditor2 ae2) {
		return collator.compare(ae1.getName(), ae2.getName());
	}

	final Collator collator;
	final PosSettingsPage context;

	ItemCollatorComparator(final PosSettingsPage context, final Collator collator) {
		this.context = context;
		this.collator = collator;
	}

	// Implementation of the Comparator interface.
	@Override
	public int compare(final Object o1, final Object o2) {
		// Any element that is not a ParamEditor2 throws ClassCastException, which aborts a sort
		// that is in progress.
		return compareItems((ParamEditor2) o1, (ParamEditor2) o2);
	}
}
