/*
 * Binds the session's tables tab option to the settings page as its ordinal number, and revert
 * drops the store's unsaved changes.
 */
package unnamed;

class RoomViewTabBinding extends ButtonBindingBase {

	RoomViewTabBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getSession().getTablesTabOption().ordinal();
	}

	public void setValue(Object anObject){
			// The value must be an Integer index into ReceiptOptionAlt.values(), the same ordinal
			// getValue returns.
			context.context.getStore().getSession().setTablesTabOption(ReceiptOptionAlt.values()[(Integer)anObject]);
	}
	public void revert() {
		context.context.getStore().revertChanges();

	}

}
