/*
 * Runnable that builds an OK-style message box from the stored title and caption with the owner's
 * dialog font and keyboard, then creates, shows and activates a dialog for it.
 */
package unnamed;

class MessageSendTask implements Runnable {
	final String title;
	final String caption;
	final BaseMainAppFrame owner;

	MessageSendTask(BaseMainAppFrame owner, String title, String caption) {
		this.owner = owner;
		this.title = title;
		this.caption = caption;
	}

	public void run() {
		TveMessageBox setup = new TveMessageBox(title, caption, null, MessageBoxStyle.OK, owner.getDialogFont(), KeyIcons.keyExclamation2, VirtualKeyRegistry.STD_OK, VirtualKeyRegistry.STD_OK, owner, owner.getKeyboard(), false);
		Listener dlg = owner.createDialog(setup, false, true);
		dlg.setVisible(true);
		dlg.activate();
	}
}
