/*
 * Sets the filter panel's operator to LTE when its radio button fires; applyFilter later sends
 * that operator to the table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessEqualListener
implements ActionListener {
    final ProductFilterPanel panel;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.operator = ComparisonOperator.LTE;
    }

    LessEqualListener(final ProductFilterPanel productFilterPanel) {
        this.panel = productFilterPanel;
    }

}
