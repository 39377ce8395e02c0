package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

/**
 * Binds the extra height of a receipt row as an Integer.
 */
class ReceiptRowHeightBinding extends ButtonBindingBase {
	ReceiptRowHeightBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return Integer.valueOf(owner.context.getRoot().getModel().getRowHeightExtra());
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setReceiptRowExtraHeight(((Integer) value).intValue());
	}
}
