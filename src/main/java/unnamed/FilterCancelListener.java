/*
 * Cancel button handler that closes the filter dialog without filtering. A ProcessingException is
 * shown as an error dialog with an empty title.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Anuluj operacje filtrowania
 */
class FilterCancelListener implements ActionListener {

    final ValueFilterPanel panel;

    FilterCancelListener(ValueFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            this.panel.setModal(false);
        } catch (ProcessingException ce) {
            this.panel.mainWindow.showError("", ce
                    .getMessage(), ce);
        }
    }

}
