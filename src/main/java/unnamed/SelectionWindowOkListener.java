/*
 * Handles the OK action of a selection window by clearing the editor's changed flag and then
 * closing it through setModal(false).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class SelectionWindowOkListener implements ActionListener {

    final SelectionPanel editor;

    SelectionWindowOkListener(SelectionPanel editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The flag is cleared first, so it stays false even if setModal throws; a failure is
            // logged at SEVERE and shown to the user with the same message key.
            editor.changed = false;
            editor.setModal(false);
        } catch (ProcessingException exception) {
            editor.dialogs.getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczas_obslugi_okna_wyboru_elementow"), exception);
            editor.dialogs.showError(MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad"), MessagesBundle.getInstance().getString("TSelectionWindowEditor.Blad_podczas_obslugi_okna_wyboru_elementow"), exception);
        }
    }

}
