package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Highest total value of voided items, 0 for no limit (Application/MaxVoidedValue).
 */
class MaxVoidedValueBinding extends ButtonBindingBase {

	MaxVoidedValueBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getMaxVoidedValue();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setMaxVoidedValue((INumber) value);
	}
}
