/*
 * Applies the combo box's selected index to the product's assortments through setSelectedIndex,
 * and reports a CategoryException or DataException in an error dialog over the combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class ProductComboListener implements ActionListener {

    final ProductEditPanel outer;

    ProductComboListener(final ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int w = cb.getSelectedIndex();
        // Applies the combo index to the product's assortment; -1 means none.
        try {
            this.outer.product.getAssortments().setSelectedIndex(w);
        } catch (CategoryException | DataException ex) {
            // The stack trace goes to standard error and the dialog shows the exception message,
            // while the combo keeps its new selection.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(cb, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
