/*
 * Reads and writes POS flag Z as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionZ implements ParamAccessor {

	final PosSettingsPage owner;

	FlagOptionZ(PosSettingsPage owner) {
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getPosParams().getFlagZ();
	}

	@Override
	public void setValue(Object obj) {
		// A null value throws NullPointerException when it is unboxed.
		this.owner.context.getApplication().getPosParams().setFlagZ(((Boolean) obj).booleanValue());
	}

	@Override
	public void revert() {
		this.owner.context.getApplication().reloadSettings();
	}

}
