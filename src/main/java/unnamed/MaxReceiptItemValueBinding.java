package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Highest item value allowed on a receipt (Application/MaxReceiptItemValue).
 */
class MaxReceiptItemValueBinding extends ButtonBindingBase {

	MaxReceiptItemValueBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getMaxReceiptItemValue();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setMaxReceiptItemValue((INumber) value);
	}
}
