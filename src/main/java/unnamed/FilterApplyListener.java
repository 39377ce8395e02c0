/*
 * Handler for the filter dialog's OK button. It runs applyFilter, which filters the table model
 * and closes the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ustaw filtr
 */
class FilterApplyListener implements ActionListener {

    final ValueFilterPanel panel;

    FilterApplyListener(ValueFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.applyFilter();
    }

}
