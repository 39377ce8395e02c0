/*
 * Passes the combo box's selected index to setIndex on the product's statuses each time that combo
 * fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class GroupComboListener2 implements ActionListener {

    final ProductEditPanel outer;

    GroupComboListener2(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source has to be a JComboBox, or this cast throws ClassCastException.
        JComboBox cb = (JComboBox) e.getSource();
        int w = cb.getSelectedIndex();
        // Applies the combo index to the product's status; -1 means none.
        this.outer.product.getStatuses().setIndex(w);
    }
}
