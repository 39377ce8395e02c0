/*
 * Runnable that shows a cancel-style message box for a document's number, name and item list,
 * owned by the given frame and using its dialog font, keyboard and always-on-top setting.
 */
package unnamed;

import java.util.List;

class PrintTask implements Runnable {

    final String documentNumber;
    final String documentName;
    final List items;
    final BaseMainAppFrame owner;

    PrintTask(BaseMainAppFrame owner, String documentNumber, String docName, List data) {

        this.owner = owner;
        this.documentNumber = documentNumber;
        this.documentName = docName;
        this.items = data;
    }

    @Override
    public void run() {
        TveMessageBox dlg = new TveMessageBox(documentNumber, documentName, null,
                MessageBoxStyle.CANCEL, owner.getDialogFont(),
                KeyIcons.keyStop, VirtualKeyRegistry.STD_CANCEL, VirtualKeyRegistry.STD_OK, owner,
                owner.getKeyboard(), owner.isAlwaysOnTop(),items);

        // The frame wraps the box with false then true for its two options; the returned host is
        // made visible before it is activated.
        Listener documentHost = owner.createDialog(dlg, false, true);
        documentHost.setVisible(true);
        documentHost.activate();
    }
}
