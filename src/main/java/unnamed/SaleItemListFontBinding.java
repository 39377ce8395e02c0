package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the sale window item list font of the workstation settings; setValue casts, so the value must be a Font.
 */
class SaleItemListFontBinding extends ButtonBindingBase {
	SaleItemListFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getReceiptItemsFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setSaleItemListFont((Font) value);
	}
}
