package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the other button font of the workstation settings; setValue casts, so the value must be a Font.
 */
class OtherButtonFontBinding extends ButtonBindingBase {
	OtherButtonFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getSecondaryButtonFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setOtherButtonFont((Font) value);
	}
}
