package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the scroll bar width of the sale window as an Integer.
 */
class SaleScrollBarWidthBinding extends ButtonBindingBase {
	SaleScrollBarWidthBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getScrollBarWidth());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setSaleScrollBarWidth((Integer) value);
	}
}
