/*
 * Reads and writes POS flag Y as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionY implements ParamAccessor {

	final PosSettingsPage owner;

	FlagOptionY(PosSettingsPage owner) {
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getPosParams().getFlagY();
	}

	@Override
	public void setValue(Object obj) {
		// A null value throws NullPointerException when it is unboxed.
		owner.context.getApplication().getPosParams().setFlagY(((Boolean) obj).booleanValue());
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}

}
