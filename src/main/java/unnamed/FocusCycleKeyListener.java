package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import pl.com.galnolix.keyboard.KeyScope;

/**
 * Moves focus around the cycle search field, category table, assortment combo, status combo,
 * product table, and back to the search field.
 */
class FocusCycleKeyListener implements KeyScope {
	final TveProductListPanel panel;

	FocusCycleKeyListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public boolean handleKey(Component sender, int key, KeyEvent e) {
		// KEY_RELEASED moves the focus on to the next component of the cycle
		if (key == KeyEvent.KEY_RELEASED) {
			if (sender.equals(panel.searchField)) {
				panel.categoryTable.requestFocus();
			}
			else if (sender.equals(panel.categoryTable)) {
				panel.assortmentCombo.requestFocus();
			}
			else if (sender.equals(panel.assortmentCombo)) {
				panel.statusCombo.requestFocus();
			}
			else if (sender.equals(panel.statusCombo)) {
				panel.tableView.getTable().requestFocus();
			}
			else if (sender.equals(panel.tableView.getTable())) {
				panel.searchField.requestFocus();
			}
		}
		// Reports every key as handled, including events other than KEY_RELEASED.
		return true;
	}
}
