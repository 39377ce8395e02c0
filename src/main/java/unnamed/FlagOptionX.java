/*
 * Reads and writes POS flag X as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionX implements ParamAccessor {
	
	final PosSettingsPage owner;
	
	FlagOptionX(PosSettingsPage owner){
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getPosParams().getFlagX();
	}

	@Override
	public void setValue(Object value) {
		// A null value throws NullPointerException when it is unboxed.
		this.owner.context.getApplication().getPosParams().setFlagX(((Boolean)value).booleanValue());
	}

	@Override
	public void revert(){
		this.owner.context.getApplication().reloadSettings();
	}
	
}
