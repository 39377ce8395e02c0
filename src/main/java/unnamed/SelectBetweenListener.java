/*
 * Runs when the between radio is clicked and selects period 5 without pushing the radio, which the
 * click already selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectBetweenListener implements ActionListener {

    final DocumentSelectDatePanel owner;

    SelectBetweenListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        owner.selectPeriod(5, false);
    }
}
