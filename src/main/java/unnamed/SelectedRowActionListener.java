/*
 * Passes the category table's selected row to deleteCategoryValue on the product list panel; with
 * nothing selected, JTable reports -1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedRowActionListener implements ActionListener {

    final TveProductListPanel outer;

    SelectedRowActionListener(final TveProductListPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.deleteCategoryValue(this.outer.categoryTable.getSelectedRow());
    }
}
