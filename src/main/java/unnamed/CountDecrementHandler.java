package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Same as the increment handler, but it sets the secondary item of the line.
 */
class CountDecrementHandler implements SelectionListener2 {

	final SaleItemLine counter;
	final MainAppFrame owner;

	CountDecrementHandler(MainAppFrame owner, SaleItemLine counter) {
		this.owner = owner;
		this.counter = counter;
	}

	public void onSelected(SaleItem item) {
		try {
			counter.setSecondaryItem(item.getProduct().getCode(),
					TNumbersFactory.ONE, item.getAmount(true));
		} catch (DataAccessException ex) {
			// A data access failure is only printed, and the secondary item stays unchanged.
			ex.printStackTrace();
		}
	}

}
