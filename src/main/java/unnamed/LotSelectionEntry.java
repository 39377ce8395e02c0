/*
 * Pairs one lot with the quantity the user assigned to it in the lot selection table. The quantity
 * starts at zero, and LotSelectionTableModel changes it through setQuantity after checking it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotSelectionEntry {
	public LotSelectionEntry(LotSelectionPanel lotselectionpanel, Lot2 lot) {
		lotSelection = lotselectionpanel;
		this.lot = null;
		quantity = null;
		this.lot = lot;
		quantity = TNumbersFactory.ZERO;
	}

	Lot2 getLot() {
		return lot;
	}

	INumber getQuantity() {
		return quantity;
	}

	void setQuantity(INumber bigBigdecimal) {
		quantity = bigBigdecimal;
	}

	private Lot2 lot;
	private INumber quantity;
	final LotSelectionPanel lotSelection;
}
