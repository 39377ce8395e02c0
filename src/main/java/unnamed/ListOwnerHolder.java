/*
 * Holds an item list for a ColumnsEditorPanel2. The list starts empty and getItems hands out the
 * same live list, so callers' edits change it.
 */
package unnamed;

import java.util.ArrayList;

class ListOwnerHolder implements HasItems {

	ListOwnerHolder(ColumnsEditorPanel2 context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public ArrayList getItems() {
		return items;
	}

	private ArrayList items;
	final ColumnsEditorPanel2 context;
}
