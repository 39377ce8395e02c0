/*
 * Button binding for the options' active flag, read and written through the page's context field;
 * setValue casts the incoming object to Boolean and stores it as it is.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class BooleanOptionI extends ButtonBindingBase {
	final PosSettingsPage context;

	@Override
	public Object getValue() {
		return context.context.getSettings().getOptions().isActive();
	}

	@Override
	public void setValue(Object value) throws SettingsException {
        context.context.getSettings().getOptions().setActive((Boolean)value);
	}

	BooleanOptionI(PosSettingsPage context) {
		super(context);
		this.context = context;
	}
	
}
