/*
 * CandidateItem that carries a lot index, a quantity and a Value2, all fixed at construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotSelectionRow implements CandidateItem {
	/**
	 * The fields first get defaults (-1, zero, null), and the arguments then overwrite all three.
	 */
	LotSelectionRow(LotSelectionPanel lotselectionpanel, int i, INumber bigdecimal, Value2 lot) {
		lotSelection = lotselectionpanel;
		index = -1;
		quantity = TNumbersFactory.ZERO;
		this.lot = null;
		index = i;
		quantity = bigdecimal;
		this.lot = lot;
	}

	@Override
	public int getLotIndex() {
		return index;
	}

	@Override
	public INumber getQuantity() {
		return quantity;
	}

	/**
	 * Returns the Value2 passed in as lot, which callers receive as the product id.
	 */
	@Override
	public Value2 getProductId() {
		return lot;
	}

	final LotSelectionPanel lotSelection;
	private int index;
	private INumber quantity;
	private Value2 lot;
}
