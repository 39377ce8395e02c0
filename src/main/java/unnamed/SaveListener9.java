/*
 * OK handler for LocalConfigPanel: it makes the PrinterSettingsTab refresh, records the current
 * widgets as the state Cancel will restore, then closes the attached view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener9 implements ActionListener {

    final LocalConfigPanel panel;
    final LocalConfigDialog context;

    SaveListener9(LocalConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.notifyClosed();
        try {
            // keeps the checked catch below legal
            if (false) {
                throw (ProcessingException) null;
            }
            // Capturing before closing means a later Cancel restores these accepted choices, not
            // the ones loaded earlier.
            panel.captureSelection();
            panel.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
