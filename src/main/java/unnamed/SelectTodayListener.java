/*
 * Runs when the today radio is clicked and selects period 2 without pushing the radio, which the
 * click already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTodayListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    SelectTodayListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.selectPeriod(2, false);
    }
}
