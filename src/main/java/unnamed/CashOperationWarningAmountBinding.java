package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Pay-in or pay-out amount from which a warning window is shown (Application/CashOperationWarningAmount).
 */
class CashOperationWarningAmountBinding extends ButtonBindingBase {

	CashOperationWarningAmountBinding(PosSettingsPage owner) {
		super(owner);
	}

	@Override
	public Object getValue() {
		return owner.context.getSettings().getOptions().getCashOperationWarningAmount();
	}

	@Override
	public void setValue(Object value) {
		// Casts to INumber, the type NumberEditor hands over.
		owner.context.getSettings().getOptions().setCashOperationWarningAmount((INumber) value);
	}
}
