/*
 * Passes the attribute table's selected row to removeAttributeValue on the product edit panel;
 * with nothing selected, JTable reports -1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowSelectActionListener implements ActionListener {

    final ProductEditPanel outer;

    RowSelectActionListener(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.removeAttributeValue(this.outer.attributeTable.getSelectedRow());
    }
}
