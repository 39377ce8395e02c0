/*
 * Handles the changed-price button by calling selectChangedPrices on the label panel, which
 * updates the model's print flags and redraws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChangedListener implements ActionListener {

    final LabelPrintPanel owner;

    SelectChangedListener(LabelPrintPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.selectChangedPrices();
    }
}
