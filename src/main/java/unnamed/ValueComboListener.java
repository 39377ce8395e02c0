/*
 * Applies a combo selection to the attribute category at the attribute table's selected row, but
 * only while the product edit panel's updatingCombos flag is true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ValueComboListener implements ActionListener {

    final ProductEditPanel outer;

    ValueComboListener(final ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.outer.updatingCombos) {
            JComboBox cb = (JComboBox) e.getSource();
            int w = cb.getSelectedIndex();
            // selectCategory receives -1 when no table row is selected.
            this.outer.product.getAttributes().selectCategory(this.outer.attributeTable.getSelectedRow()).setIndex(w);
        }

    }
}
