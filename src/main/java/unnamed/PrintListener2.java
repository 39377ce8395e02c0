package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler: prints to the buffer; a failure is printed to the stack trace and shown to the user.
 */
class PrintListener2 implements ActionListener {

    final LabelPrintPanel owner;

    PrintListener2(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            owner.printLabels(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
            owner.context.showError("", ex.getMessage(), ex);
        }
    }
}
