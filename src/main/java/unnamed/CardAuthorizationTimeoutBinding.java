package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the time limit of a card code authorization as an Integer.
 */
class CardAuthorizationTimeoutBinding extends ButtonBindingBase {
	CardAuthorizationTimeoutBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getAuthorizationTimeLimit());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setAuthorizationTimeLimit(((Integer) value).intValue());
	}
}
