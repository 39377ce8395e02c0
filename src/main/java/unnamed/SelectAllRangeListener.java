/*
 * Runs when the all radio is clicked and selects period 1 without pushing the radio, which the
 * click already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllRangeListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    SelectAllRangeListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.selectPeriod(1, false);
    }
}
