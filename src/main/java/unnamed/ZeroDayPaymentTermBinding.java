package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the zero-day payment term for cash and card invoices flag of the workstation settings as a Boolean.
 */
class ZeroDayPaymentTermBinding extends ButtonBindingBase {
	ZeroDayPaymentTermBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isZeroDaysForCashAndCard());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setZeroDaysForCashAndCard(((Boolean) value).booleanValue());
	}
}
