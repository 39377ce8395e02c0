package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the code field font of the workstation settings; setValue casts, so the value must be a Font.
 */
class CodeFieldFontBinding extends ButtonBindingBase {
	CodeFieldFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getCodeFieldFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setCodeFieldFont((Font) value);
	}
}
