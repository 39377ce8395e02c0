/*
 * Opens the category list for the row selected in the category table; JTable gives -1 when no row
 * is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditRowActionListener implements ActionListener {
	final TveProductListPanel panel;

	EditRowActionListener(TveProductListPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openCategoryList(panel.categoryTable.getSelectedRow());
	}
}
