package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Puts the selected product's default barcode on the line with quantity one and its gross price getPrice1(true).
 */
class CountIncrementHandler implements SelectionListener2 {

	final SaleItemLine counter;
	final MainAppFrame owner;

	CountIncrementHandler(MainAppFrame owner, SaleItemLine counter) {
		this.owner = owner;
		this.counter = counter;
	}

	public void onSelected(Receipt14 item) {
		try {
			counter.setItem(item.getDefaultBarcode().getCode(), TNumbersFactory.ONE,
					item.getPrice1(true));
		} catch (CategoryException ex) {
			// A product without a default barcode is only printed, and the line stays unchanged.
			ex.printStackTrace();
		}

	}

}
