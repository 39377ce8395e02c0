package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the numeric field font of the workstation settings; setValue casts, so the value must be a Font.
 */
class NumericFieldFontBinding extends ButtonBindingBase {
	NumericFieldFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getNumericTextFieldFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setNumericFieldFont((Font) value);
	}
}
