/*
 * Handles the editor's save button: every server panel writes its fields first, then the editor
 * validates the whole set. With no error the backup is stored and the editor is closed; otherwise
 * a warning shows the error's message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class KitchenServersSaveListener implements ActionListener {

    final KitchenServersEditor editor;

    KitchenServersSaveListener(KitchenServersEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Panels save before validation, so findValidationError reads the values just written
            // to serverConfig.
            for (Iterator iterator = editor.serverPanels.iterator(); iterator.hasNext();) {
                ServerInstancePanel panel = (ServerInstancePanel) iterator.next();
                panel.save();
            }

            KitchenServerError validationError = editor.findValidationError();
            if (validationError == null) {
                // storeBackup runs before setModal because setModal calls restoreBackup while
                // closing.
                this.editor.serverConfig.storeBackup();
                editor.setModal(true);
            } else {
                editor.context.showWarning(MessagesBundle2.getInstance().getString("TVEKitchenServers.Konfiguracja_nie_moze_zostac_zapisana"), validationError.getMessage());
            }
        } catch (Exception ex) {
            editor.context.showError(MessagesBundle2.getInstance().getString("TVEKitchenServers.Blad"), MessagesBundle2.getInstance().getString("TVEKitchenServers.Edycja_listy_serwerow_kuchennych"), ex);
        }
    }
}
