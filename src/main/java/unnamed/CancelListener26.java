/*
 * Cancel handler for LocalConfigPanel: it puts back the widget state captured at the last load or
 * OK, makes the PrinterSettingsTab refresh, then closes the attached view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener26 implements ActionListener {

    final LocalConfigPanel panel;
    final LocalConfigDialog context;

    CancelListener26(LocalConfigPanel panel, LocalConfigDialog context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.restoreSelection();
        panel.notifyClosed();
        try {
            // keeps the checked catch below legal
            if (false) {
                throw (ProcessingException) null;
            }
            // setModal ignores its argument; it closes and clears the panel's view whatever flag
            // is passed.
            panel.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }
}
