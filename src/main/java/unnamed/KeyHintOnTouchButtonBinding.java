package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the key hint on touch buttons flag of the workstation settings as a Boolean.
 */
class KeyHintOnTouchButtonBinding extends ButtonBindingBase {
	KeyHintOnTouchButtonBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isKeyInfoOnButton());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setKeyInfoOnButton(((Boolean) value).booleanValue());
	}
}
