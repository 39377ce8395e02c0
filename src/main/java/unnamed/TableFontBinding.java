package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import java.awt.Font;

/**
 * Binds the table font of the workstation settings; setValue casts, so the value must be a Font.
 */
class TableFontBinding extends ButtonBindingBase {
	TableFontBinding(final PosSettingsPage context) {
		super(context);
	}

	@Override
	public Object getValue() {
		return owner.context.getRoot().getModel().getTableFont();
	}

	@Override
	public void setValue(final Object value) throws SettingsException {
		owner.context.getRoot().getModel().setTableFont((Font) value);
	}
}
