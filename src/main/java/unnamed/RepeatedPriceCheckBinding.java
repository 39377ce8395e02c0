package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the repeated price check in the window flag of the workstation settings as a Boolean.
 */
class RepeatedPriceCheckBinding extends ButtonBindingBase {
	RepeatedPriceCheckBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isMultiplyPriceCheckAlowed());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setMultiplyPriceCheckAlowed(((Boolean) value).booleanValue());
	}
}
