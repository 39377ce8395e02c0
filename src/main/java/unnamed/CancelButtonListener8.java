/*
 * Routes the cancel button to the panel's setModal(false), which asks before it discards unsaved
 * changes. A ProcessingException is shown to the user first and then logged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

class CancelButtonListener8 implements ActionListener {

    final BarcodeFormatListPanel panel;

    CancelButtonListener8(BarcodeFormatListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            this.panel.setModal(false);
        } catch (ProcessingException e) {
            this.panel.context.showError("Błąd", e.getLocalizedMessage(), e);
            this.panel.context.getLogger().log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
    }

}
