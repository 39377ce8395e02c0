package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the text field font of the workstation settings; setValue casts, so the value must be a Font.
 */
class TextFieldFontBinding extends ButtonBindingBase {
	TextFieldFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getTextFieldFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setTextFieldFont((Font) value);
	}
}
