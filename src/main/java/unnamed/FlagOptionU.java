/*
 * Reads and writes POS flag U as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionU implements ParamAccessor {

	final PosSettingsPage owner;

	FlagOptionU(PosSettingsPage owner) {
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return this.owner.context.getApplication().getPosParams().getFlagU();
	}

	@Override
	public void setValue(Object obj) {
		// A null value throws NullPointerException when it is unboxed.
		owner.context.getApplication().getPosParams().setFlagU(((Boolean) obj).booleanValue());
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}

}
