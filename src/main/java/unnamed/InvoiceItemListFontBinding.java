package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the receipt invoice item list font of the workstation settings; setValue casts, so the value must be a Font.
 */
class InvoiceItemListFontBinding extends ButtonBindingBase {
	InvoiceItemListFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getInvoiceItemListFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setInvoiceItemListFont((Font) value);
	}
}
