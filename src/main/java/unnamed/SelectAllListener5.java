/*
 * Handles the select-all button by calling selectAll on the label panel, which sets the print
 * flags through setAllPrint(true).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener5 implements ActionListener {

    final LabelPrintPanel owner;

    SelectAllListener5(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.selectAll();
    }
}
