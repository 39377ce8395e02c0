package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the customer card text field font of the workstation settings; setValue casts, so the value must be a Font.
 */
class CustomerCardFieldFontBinding extends ButtonBindingBase {
	CustomerCardFieldFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getCustomerCardFieldFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setCustomerCardFieldFont((Font) value);
	}
}
