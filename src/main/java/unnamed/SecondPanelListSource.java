/*
 * Supplies the second list, index 1, of a SaleButtonsEditor's items as an ItemSource5.
 */
package unnamed;

import java.util.ArrayList;

class SecondPanelListSource implements ItemSource5 {

	final SaleButtonsEditor owner;

	SecondPanelListSource(SaleButtonsEditor owner) {
		this.owner = owner;
	}

	@Override
	public ArrayList getItems() {
		return (ArrayList) this.owner.items.get(1);
	}
}
