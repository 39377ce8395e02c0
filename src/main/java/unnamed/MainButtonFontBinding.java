package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the main button font of the workstation settings; setValue casts, so the value must be a Font.
 */
class MainButtonFontBinding extends ButtonBindingBase {
	MainButtonFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getPrimaryButtonFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setMainButtonFont((Font) value);
	}
}
