/*
 * Runs when the last-days radio is clicked and selects period 3 without pushing the radio, which
 * the click already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectLastDaysListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    SelectLastDaysListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.selectPeriod(3, false);
    }
}
