/*
 * Runnable that builds a cancel-style message box with the stored title and message, using the
 * parent frame's font and keyboard. It then wraps the box in a dialog created by that frame, and
 * shows and activates it.
 */
package unnamed;

class ShowCancelDialogTask implements Runnable {

    final String title;
    final String message;
    final BaseMainAppFrame parent;

    ShowCancelDialogTask(BaseMainAppFrame parent, String title, String message) {
        this.parent = parent;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        TveMessageBox messageBox = new TveMessageBox(this.title, this.message, null, MessageBoxStyle.CANCEL, this.parent.getDialogFont(), KeyIcons.keyExclamation2, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, this.parent, this.parent.getKeyboard(), false);
        Listener dialog = this.parent.createDialog(messageBox, false, true);
        dialog.setVisible(true);
        dialog.activate();
    }
}
