/*
 * Sets the filter panel's operator to NOTEQ when its radio button fires; applyFilter later sends
 * that operator to the table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NotEqualsListener
implements ActionListener {
    final ProductFilterPanel panel;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.operator = ComparisonOperator.NOTEQ;
    }

    NotEqualsListener(final ProductFilterPanel productFilterPanel) {
        this.panel = productFilterPanel;
    }

}
