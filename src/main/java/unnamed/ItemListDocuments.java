package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemListDocuments {
	/**
	 * Wraps each item with an empty list and returns the calculator after it has totalled them.
	 * `items` must hold only `Document2` objects.
	 */
	public static TotalsCalculator createDocument(DocumentContext4 context, ArrayList items) {
		TotalsCalculator totals = new TotalsCalculator();

		ArrayList itemList = new ArrayList();

		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			Document2 item = (Document2)iterator.next();
			itemList.add(new DocumentItem2(item, new ArrayList()));
		}

		totals.calculate(itemList, context);

		return totals;
	}
}
