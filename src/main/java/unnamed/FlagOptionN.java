/*
 * Reads and writes POS flag N as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionN implements ParamAccessor{

	final PosSettingsPage owner;

	FlagOptionN(PosSettingsPage owner){
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getPosParams().getFlagN();
	}

	@Override
	public void setValue(Object obj) {
		// A null value throws NullPointerException when it is unboxed.
		owner.context.getApplication().getPosParams().setFlagN(((Boolean)obj).booleanValue());
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}
	
}
