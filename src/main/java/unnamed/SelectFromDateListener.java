/*
 * Runs when the from-date radio is clicked and selects period 4 without pushing the radio, which
 * the click already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFromDateListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    SelectFromDateListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.selectPeriod(4, false);
    }
}
