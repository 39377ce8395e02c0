package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Highest receipt value, 0 for no limit (Application/MaxReceiptValue).
 */
class MaxReceiptValueBinding extends ButtonBindingBase {

	MaxReceiptValueBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getMaxReceiptValue();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setMaxReceiptValue((INumber) value);
	}
}
