/*
 * Button handler that closes the license plate edit panel through setModal(false). If a
 * ProcessingException is thrown, its stack trace is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zamknięcie okna edycji
 */
class ConfirmCloseListener implements ActionListener {

    final LicensePlateEditPanel panel;

    ConfirmCloseListener(LicensePlateEditPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            confirmClose();
            panel.setModal(false);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }
    }

    private void confirmClose() {
    }
}
