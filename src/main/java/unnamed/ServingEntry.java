/*
 * The course choice for one line: the SaleLine plus its servings value, where 0 means no choice
 * and save skips it.
 */
package unnamed;

class ServingEntry {
	ServingEntry(KitchenOrderEditor kitchenordereditor, SaleLine line, int i) {
		editor = kitchenordereditor;
		item = line;
		servings = i;
	}

	SaleLine item;
	int servings;
	final KitchenOrderEditor editor;
}
