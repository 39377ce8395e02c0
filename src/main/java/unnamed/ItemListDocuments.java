package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemListDocuments {
	/**
	 * Wraps each item with an empty list and returns the calculator after it has totalled them.
	 * `items` must hold only `Category2` objects.
	 */
	public static TotalsCalculator createDocument(DocumentSettings context, ArrayList items) {
		TotalsCalculator totals = new TotalsCalculator();

		ArrayList itemList = new ArrayList();

		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			Category2 item = (Category2)iterator.next();
			itemList.add(new DocumentWithLines(item, new ArrayList()));
		}

		totals.calculate(itemList, context);

		return totals;
	}
}
