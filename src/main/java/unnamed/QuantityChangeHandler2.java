package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * On a phone change, puts the phone's number on the sale line with quantity one and the phone's
 * price. Tariff changes are ignored.
 */
class QuantityChangeHandler2 implements SelectionListener3 {

	final SaleItemLine counter;
	final MainAppFrame owner;

	QuantityChangeHandler2(MainAppFrame owner, SaleItemLine counter) {
		this.owner = owner;
		this.counter = counter;
	}

	public void onPhoneChanged(Phone phone) {
		counter.setItem(phone.getNumber(), TNumbersFactory.ONE, phone.getPrice());
	}

	public void onTariffChanged(Tariff2 tariff) {
	}

}
