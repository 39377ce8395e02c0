package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the virtual keyboard flag of the workstation settings as a Boolean.
 */
class VirtualKeyboardBinding extends ButtonBindingBase {
	VirtualKeyboardBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isVirtualKeyboardEnabled());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setVirtualKeyboardEnabled(((Boolean) value).booleanValue());
	}
}
