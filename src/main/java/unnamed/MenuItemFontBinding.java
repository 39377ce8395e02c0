package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the menu item font of the workstation settings; setValue casts, so the value must be a Font.
 */
class MenuItemFontBinding extends ButtonBindingBase {
	MenuItemFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getMenuFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setMenuItemFont((Font) value);
	}
}
