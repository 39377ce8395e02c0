/*
 * Button binding for the options' label text, reached through settingsSource. The String is passed
 * through unchanged in both directions, with a cast on write.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class ReverseOptionAB extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.settingsSource.getSettings().getOptions().getLabelText();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.settingsSource.getSettings().getOptions().setLabelText((String)value);
	}

	ReverseOptionAB(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
