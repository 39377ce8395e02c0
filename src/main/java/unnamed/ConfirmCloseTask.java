package unnamed;

import javax.swing.JPanel;

/**
 * Builds a message box from the title and panel with the CANCEL option and the standard cancel and
 * OK keys. The owner frame then wraps it in a dialog, shows it and activates it.
 */
class ConfirmCloseTask implements Runnable {

    final String title;
    final JPanel panel;
    final BaseMainAppFrame owner;

    ConfirmCloseTask(BaseMainAppFrame owner,String title, JPanel panel) {
        this.owner = owner;
        this.title = title;
        this.panel = panel;
    }

    @Override
    public void run() {
        MessageBoxDialog dlog = new MessageBoxDialog(title, panel,
                ConfirmOption.CANCEL, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK,owner,owner.getKeyboard());
        Listener loop = owner.createDialog(dlog, false, true);
        loop.setVisible(true);
        loop.activate();
    }
}
