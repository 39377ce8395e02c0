/*
 * Button binding for the extended-mode option, reached through the page's settingsSource field
 * rather than its context field; setValue casts the incoming object to Boolean and stores it
 * unchanged.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class BooleanOptionAc extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.settingsSource.getSettings().getOptions().isExtendedMode();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.settingsSource.getSettings().getOptions().setExtendedMode((Boolean)value);
	}

	BooleanOptionAc(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
