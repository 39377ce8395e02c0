/*
 * Handles the set-to-one button by calling setQuantitiesToOne on the label panel, which resets the
 * model's quantities and redraws the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetQuantitiesOneListener implements ActionListener {

    final LabelPrintPanel owner;

    SetQuantitiesOneListener(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.setQuantitiesToOne();
    }
}
