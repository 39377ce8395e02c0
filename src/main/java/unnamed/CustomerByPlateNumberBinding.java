package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the customer search by licence plate number flag of the workstation settings as a Boolean.
 */
class CustomerByPlateNumberBinding extends ButtonBindingBase {
	CustomerByPlateNumberBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isLicensePlateSearchEnabled());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setLicensePlateSearchEnabled(((Boolean) value).booleanValue());
	}
}
