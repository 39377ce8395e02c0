/*
 * Ordered lookup from each printer line's value, as a string, to its line text, built once in the
 * constructor. The pairs are sorted by text with ValueComparator and then inserted into a
 * LinkedHashMap, so getNames returns the keys in that sorted order and transform returns the text
 * for a key, or null for an unknown key. The item data starts as a FilterSet with
 * ItemSelection.ALMOST_NONE.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

class SortedLabelMap extends AbstractLabeledItem {

	/**
	 * A map which holds key-value pairs.
	 */
	private LinkedHashMap entries = new LinkedHashMap();
	final ProductReportPanel owner;

	/**
	 * Construct the map from the given entries, ordered by their values.
	 */
	SortedLabelMap(ProductReportPanel ww, ReceiptPrinter entries) throws CodeGroupException {
		super();
	this.owner=ww;
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < entries.getLineCount(); i++) {
			String key = entries.getValue(i).toString();
			String value = entries.getLine(i);
			tempList.add(new String[] { key, value });

		}
		Collections.sort(tempList, new ValueComparator(this, ww));

		for (Iterator iter = tempList.iterator(); iter.hasNext();) {
			String[] entry = (String[]) iter.next();
			// If a key repeats, it keeps the position of its first entry but takes the text of the
			// later one.
			this.entries.put(entry[0], entry[1]);
		}

		this.data=new FilterSet(ItemSelection.ALMOST_NONE);
	}

	@Override
	public String[] getNames() {
		return (String[]) entries.keySet().toArray(
				new String[entries.keySet().size()]);
	}

	public String transform(String key) {
		return (String) entries.get(key);
	}

}
