/*
 * Handles the copy-from-document button by asking the label panel to refit the row quantities to
 * the limit and redraw the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyFromDocumentListener implements ActionListener {

    final LabelPrintPanel owner;

    CopyFromDocumentListener(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.resetSelection();
    }
}
