/*
 * Handles the import button: when validateCriteria passes, it sets the import flag before closing
 * the panel, so isImportRequested is already true when the window goes away; close failures are
 * shown in an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportOrderAction implements ActionListener {

    final OrderSearchPanel panel;

    ImportOrderAction(OrderSearchPanel panelArg) {
        panel = panelArg;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            if (!panel.validateCriteria()) return;

            panel.requestImport();
            panel.setModal(false);
        } catch (ProcessingException fault) {
            fault.printStackTrace();
            panel.posWindow.showError("Import", fault.getMessage(), fault);
        }
    }
}
