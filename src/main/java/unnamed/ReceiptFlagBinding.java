/*
 * Binds the session settings' receipt flag: getValue reads it, and setValue writes the given value
 * cast to Boolean.
 */
package unnamed;

class ReceiptFlagBinding extends ButtonBindingBase {
	ReceiptFlagBinding(PosSettingsPage owner) {
		super(owner);
	}

	public Object getValue() {
		return owner.context.getSession().getSettings().getReceiptFlag();
	}

	public void setValue(Object value) throws CommandException {
		owner.context.getSession().getSettings()
				.setReceiptFlag((Boolean) value);
	}
}
