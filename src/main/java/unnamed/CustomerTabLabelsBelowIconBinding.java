package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the customer tab caption-under-icon flag of the workstation settings as a Boolean.
 */
class CustomerTabLabelsBelowIconBinding extends ButtonBindingBase {
	CustomerTabLabelsBelowIconBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isLabelBottomOnTabCustomerButtons());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setLabelBottomOnTabCustomerButtons(((Boolean) value).booleanValue());
	}
}
