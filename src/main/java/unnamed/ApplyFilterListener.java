/*
 * Forwards an action event to the filter panel's applyFilter, which sends the chosen operator and
 * value and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener
implements ActionListener {
    final ProductFilterPanel panel;

    @Override
	public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.applyFilter();
    }

    ApplyFilterListener(final ProductFilterPanel productFilterPanel) {
        this.panel = productFilterPanel;
    }

}
