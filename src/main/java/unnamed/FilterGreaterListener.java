/*
 * Radio button handler that sets the dialog's operator to GT. applyFilter reads this field when
 * the filter is applied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wybrano zgodnosc z filterem
 */
class FilterGreaterListener implements ActionListener {

    final ValueFilterPanel panel;

    FilterGreaterListener(ValueFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.operator = ComparisonOperator.GT;
    }
}
