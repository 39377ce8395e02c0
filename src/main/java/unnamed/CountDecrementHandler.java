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

	public void onSelected(Receipt14 item) {
		try {
			counter.setSecondaryItem(item.getDefaultBarcode().getCode(),
					TNumbersFactory.ONE, item.getPrice1(true));
		} catch (CategoryException ex) {
			// A product without a default barcode is only printed, and the secondary item stays unchanged.
			ex.printStackTrace();
		}
	}

}
