package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the customer table font of the workstation settings; setValue casts, so the value must be a Font.
 */
class CustomerTableFontBinding extends ButtonBindingBase {
	CustomerTableFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getCustomerTableFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setCustomerTableFont((Font) value);
	}
}
