/*
 * Handles the deselect button by calling deselectAll on the label panel, which clears print flags
 * through setAllPrint(false) and redraws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener5 implements ActionListener {

    final LabelPrintPanel owner;

    DeselectAllListener5(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.deselectAll();
    }
}
