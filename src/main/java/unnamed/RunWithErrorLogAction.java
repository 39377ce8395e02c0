/*
 * Runs the WzDocumentView's editFuelData when the action fires. Any exception is shown in the
 * parent window's error dialog with its message and the exception itself, instead of leaving the
 * listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunWithErrorLogAction implements ActionListener {

    final WzDocumentView owner;

    RunWithErrorLogAction(WzDocumentView runWithErrorLogAction) {
        owner = runWithErrorLogAction;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            owner.editFuelData();
        } catch (Exception ex) {
            owner.parentWindow.showError("", ex.getMessage(), ex);
        }
    }
}
