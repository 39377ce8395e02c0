package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the RCP keys in the operator login window flag of the workstation settings as a Boolean.
 */
class RcpKeysOnLoginBinding extends ButtonBindingBase {
	RcpKeysOnLoginBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isRcpEnabled());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setRcpEnabled(((Boolean) value).booleanValue());
	}
}
