/*
 * Presents the second POS integer-number setting to the editor as an INumber built by
 * TNumbersFactory and stores it back as an Integer; revert reloads the application's settings.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SecondIntegerNumberOption implements ParamAccessor{
	
	final PosSettingsPage owner;

	SecondIntegerNumberOption(PosSettingsPage owner){
		this.owner=owner;
	}
	
	@Override
	public Object getValue() {
		return TNumbersFactory.createNumber(this.owner.context.getApplication().getPosParams().getSecondIntegerNumber());
	}

	@Override
	public void setValue(Object value) {
		// The edited INumber is reduced to an int with asInt before boxing, so the params always
		// receive an Integer.
		int intValue = ((INumber)value).asInt();
		this.owner.context.getApplication().getPosParams().setSecondIntegerNumber(Integer.valueOf(intValue));
	}

	@Override
	public void revert() {
		this.owner.context.getApplication().reloadSettings();
	}
	
}
