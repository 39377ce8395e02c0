/*
 * Passes the POS number setting to and from the editor directly as an INumber, with no conversion
 * in either direction; revert reloads the application's settings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class NumberOption implements ParamAccessor{

	final PosSettingsPage owner;

	NumberOption(PosSettingsPage owner){
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getPosParams().getNumberValue();
	}

	@Override
	public void setValue(Object value) {
		// A value that is not an INumber throws ClassCastException at the cast.
		this.owner.context.getApplication().getPosParams().setNumberValue(((INumber)value));
	}

	@Override
	public void revert() {
		this.owner.context.getApplication().reloadSettings();
	}
	
}
