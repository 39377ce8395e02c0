/*
 * Supplies the first list, index 0, of a SaleButtonsEditor's items as an ItemSource5.
 */
package unnamed;

import java.util.ArrayList;

class FirstPanelListSource implements ItemSource5 {

	final SaleButtonsEditor owner;

	FirstPanelListSource(SaleButtonsEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getItems() {
		return (ArrayList) this.owner.items.get(0);
	}
}
