package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the scroll bar width of the user panels as an Integer.
 */
class UserPanelScrollBarWidthBinding extends ButtonBindingBase {
	UserPanelScrollBarWidthBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getUserPanelScrollBarWidth());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setUserPanelScrollBarWidth(((Integer) value).intValue());
	}
}
