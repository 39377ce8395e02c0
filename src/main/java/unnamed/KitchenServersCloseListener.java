/*
 * Handles the editor's close button: it calls editor.setModal(true), which restores serverConfig's
 * backup, closes the window and pops the key bindings, and reports any ProcessingException through
 * the context's error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KitchenServersCloseListener implements ActionListener {

    final KitchenServersEditor editor;

    KitchenServersCloseListener(KitchenServersEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // keeps the handler below valid although the call declares no such exception
            if (false) {
                throw (ProcessingException) null;
            }
            editor.setModal(true);
        } catch (ProcessingException ex) {
            editor.context.showError(MessagesBundle2.getInstance().getString("TVEKitchenServers.Blad"), MessagesBundle2.getInstance().getString("TVEKitchenServers.Edycja_listy_serwerow_kuchennych"), ex);
        }
    }
}
