package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Force-print handler: prints and resets the view; a failure is printed to the stack trace and shown to the user.
 */
class PrintAllListener implements ActionListener {

    final LabelPrintPanel owner;

    PrintAllListener(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            owner.printLabels(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
            owner.context.showError("", ex.getMessage(), ex);
        }
    }
}
