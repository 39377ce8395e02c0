/*
 * Radio button handler that sets the dialog's operator to LT. applyFilter reads this field when
 * the filter is applied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wybrano zgodnosc z filterem
 */
class FilterLessListener implements ActionListener {

    final ValueFilterPanel panel;

    FilterLessListener(ValueFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.operator = ComparisonOperator.LT;
    }
}
