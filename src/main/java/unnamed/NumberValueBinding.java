/*
 * Parameter accessor for a numeric POS setting. setValue casts the value to INumber and stores it,
 * getValue wraps the stored value through TNumbersFactory.createNumber, and revert reloads the
 * settings object.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NumberValueBinding implements ParamAccessor {
	final PosSettingsPage context;

	@Override
	public void setValue(Object value) {
        context.settingsSource.getSettings().getPosConfig().setNumberValue((INumber) value);
	}

	@Override
	public void revert() {
        context.settingsSource.getSettings().reload();
	}

	@Override
	public Object getValue() {
		return TNumbersFactory.createNumber(context.settingsSource.getSettings().getPosConfig().getNumberValue());
	}

	NumberValueBinding(PosSettingsPage context) {
		this.context = context;
	}
	
}
