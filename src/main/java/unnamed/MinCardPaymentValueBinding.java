package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lowest receipt value for a card payment (Application/MinCardPaymentValue).
 */
class MinCardPaymentValueBinding extends ButtonBindingBase {

	MinCardPaymentValueBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getMinCardPaymentValue();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setMinCardPaymentValue((INumber) value);
	}
}
