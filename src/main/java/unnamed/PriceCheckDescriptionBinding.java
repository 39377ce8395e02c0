package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the item description in the price check window flag of the workstation settings as a Boolean.
 */
class PriceCheckDescriptionBinding extends ButtonBindingBase {
	PriceCheckDescriptionBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isShowProductDescOnPriceCheck());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setShowProductDescOnPriceCheck(((Boolean) value).booleanValue());
	}
}
