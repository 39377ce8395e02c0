/*
 * Keyboard dispatcher for the table dialog, installed by SearchableTablePanel.refresh; its two
 * constructors differ in whether a KeyNavigable search view goes to the base class and whether
 * cursor keys are bound here.
 */
package unnamed;

class SearchFieldHandler extends ReceiptKeyBindings {
	
	final SearchableTablePanel owner;

	public SearchFieldHandler(SearchableTablePanel panel) { super(); owner = panel; registerActions(true); }
	
	public SearchFieldHandler(SearchableTablePanel panel, KeyNavigable keyNavigable) { super(keyNavigable); owner = panel; registerActions(false); }

	/**
	 * Help and extra keys are bound only when set on the panel; with bind true, which only the
	 * constructor without a KeyNavigable passes, cursor down and up also get the
	 * ClearTextOnDeleteHandler pair.
	 */
	private void registerActions(boolean bind) {
		if (owner.helpKey != null) super.addBindings(owner.helpKey.getKeys(), new ForwardKeyPressHandler(this));
		if (owner.extraKey != null) super.addBindings(owner.extraKey.getKeys(), new ForwardKeyReleaseHandler(this));

		if (bind) super.addBindings(VirtualKeyRegistry.STD_CURSOR_DOWN.getKeys(), new ClearTextOnDeleteHandler(this));
		if (bind) super.addBindings(VirtualKeyRegistry.STD_CURSOR_UP.getKeys(), new ClearTextOnDeleteHandler2(this));
	}
}
