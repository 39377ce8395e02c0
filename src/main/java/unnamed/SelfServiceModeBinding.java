package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the self-service mode flag of the workstation settings as a Boolean.
 */
class SelfServiceModeBinding extends ButtonBindingBase {
	SelfServiceModeBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isSelfServiceMode());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setSelfServiceMode(((Boolean) value).booleanValue());
	}
}
