/*
 * Reads and writes POS flag V as a Boolean through the owner page's application params; revert
 * reloads the application's settings.
 */
package unnamed;

class FlagOptionV implements ParamAccessor {

	final PosSettingsPage owner;

	FlagOptionV(PosSettingsPage owner) {
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		return owner.context.getApplication().getPosParams().getFlagV();
	}

	@Override
	public void setValue(Object value) {
		// A null value throws NullPointerException when it is unboxed.
		owner.context.getApplication().getPosParams().setFlagV(((Boolean) value).booleanValue());
	}

	@Override
	public void revert() {
		owner.context.getApplication().reloadSettings();
	}

}
