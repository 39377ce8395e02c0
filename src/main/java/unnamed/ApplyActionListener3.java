/*
 * Reacts to a button in a BarcodeFormatEditor2 by calling its setModal(false). A
 * ProcessingException from that call is logged as severe and then shown to the user as an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class ApplyActionListener3 implements ActionListener {

    final BarcodeFormatEditor2 editor;

    ApplyActionListener3(BarcodeFormatEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            this.editor.setModal(false);
        } catch (ProcessingException ex) {
            this.editor.context.getLogger().log(Level.SEVERE, ex.getLocalizedMessage(), ex);
            editor.context.showError("Błąd", ex.getLocalizedMessage(), ex);
        }

    }

}
