/*
 * Passes the POS integer setting to and from the editor as an Integer with no conversion; revert
 * reloads the application's settings.
 */
package unnamed;

class IntegerOption implements ParamAccessor{

	final PosSettingsPage owner;

	IntegerOption(PosSettingsPage owner){
		this.owner = owner;
	}
	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getPosParams().getIntegerValue();
	}

	@Override
	public void setValue(Object value) {
		// A value of any other type throws ClassCastException here.
		Integer integerValue = (Integer)value;
		this.owner.context.getApplication().getPosParams().setIntegerValue(integerValue);
	}

	@Override
	public void revert() {
		this.owner.context.getApplication().reloadSettings();
	}
	
}
