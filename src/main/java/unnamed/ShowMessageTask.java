/*
 * Runnable that shows a cancel-style message box with the stored title and message on the owner
 * frame. It uses the owner's dialog font, keyboard and always-on-top setting, then makes the
 * created dialog visible and activates it.
 */
package unnamed;

class ShowMessageTask implements Runnable {
	final BaseMainAppFrame owner;
	final String message;
	final String title;

	ShowMessageTask(BaseMainAppFrame owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {

		TveMessageBox dialog = new TveMessageBox(title, message, null,
				MessageBoxStyle.CANCEL, owner.getDialogFont(),
				KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL,
				VirtualKeyRegistry.STD_OK, owner, owner.getKeyboard(),
				owner.isAlwaysOnTop());

		Listener nd = owner.createDialog(dialog,
				false, true);

		nd.setVisible(true);
		nd.activate();
	}
}
