package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the mini market negative stock flag of the workstation settings as a Boolean.
 */
class MiniMarketNegativeStockBinding extends ButtonBindingBase {
	MiniMarketNegativeStockBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Boolean.valueOf(owner.context.getRoot().getModel().isNegativeStockAllowed());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setNegativeStockAllowed(((Boolean) value).booleanValue());
	}
}
