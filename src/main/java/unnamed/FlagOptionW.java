/*
 * Reads and writes POS flag W as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionW implements ParamAccessor{
	
	final PosSettingsPage owner;
	
	FlagOptionW(PosSettingsPage owner){
		this.owner=owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getPosParams().getFlagW();
	}

	@Override
	public void setValue(Object obj) {
		// A null value throws NullPointerException when it is unboxed.
		owner.context.getApplication().getPosParams().setFlagW(((Boolean)obj).booleanValue());
	}
	
	@Override public void revert() {
		owner.context.getApplication().reloadSettings();
	}
	
}
