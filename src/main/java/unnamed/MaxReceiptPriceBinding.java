package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Highest price allowed on a receipt, 0 for no limit (Application/MaxReceiptPrice).
 */
class MaxReceiptPriceBinding extends ButtonBindingBase {

	MaxReceiptPriceBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getMaxReceiptPrice();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setMaxReceiptPrice((INumber) value);
	}
}
