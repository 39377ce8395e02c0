/*
 * Radio button handler that sets the dialog's operator to EQ. applyFilter reads this field when
 * the filter is applied.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wybrano zgodnosc z filterem
 */
class FilterEqualsListener implements ActionListener {

    final ValueFilterPanel panel;

    FilterEqualsListener(ValueFilterPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.operator = ComparisonOperator.EQ;
    }

}
