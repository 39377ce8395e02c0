package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the numeric label font of the workstation settings; setValue casts, so the value must be a Font.
 */
class NumericLabelFontBinding extends ButtonBindingBase {
	NumericLabelFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getNumericLabelFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setNumericLabelFont((Font) value);
	}
}
