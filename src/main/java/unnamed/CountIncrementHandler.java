package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Puts the selected item's product code on the line with quantity one and amount getAmount(true).
 */
class CountIncrementHandler implements SelectionListener2 {

	final SaleItemLine counter;
	final MainAppFrame owner;

	CountIncrementHandler(MainAppFrame owner, SaleItemLine counter) {
		this.owner = owner;
		this.counter = counter;
	}

	public void onSelected(SaleItem item) {
		try {
			counter.setItem(item.getProduct().getCode(), TNumbersFactory.ONE,
					item.getAmount(true));
		} catch (DataAccessException ex) {
			// A data access failure is only printed, and the line stays unchanged.
			ex.printStackTrace();
		}

	}

}
