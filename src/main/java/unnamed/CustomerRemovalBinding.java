package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the customer removal from the receipt flag of the workstation settings as a Boolean.
 */
class CustomerRemovalBinding extends ButtonBindingBase {
	CustomerRemovalBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isClearCustomerEnabled());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setClearCustomerEnabled(((Boolean) value).booleanValue());
	}
}
