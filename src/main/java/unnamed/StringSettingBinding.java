/*
 * Reads and writes the session's string setting for the settings page. setValue casts to String
 * and may throw CommandException, and revert calls the store's revertChanges.
 */
package unnamed;

class StringSettingBinding extends ButtonBindingBase {

	StringSettingBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getStringSetting();
	}

	public void setValue(Object anObject) throws CommandException{
			context.context.getStore().getSession().setStringSetting((String)anObject);
	}

	public void revert() {
		context.context.getStore().revertChanges();
	}

}
