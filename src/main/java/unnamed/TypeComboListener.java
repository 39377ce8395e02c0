package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class TypeComboListener implements ActionListener {

    final ProductEditPanel outer;

    TypeComboListener(ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int w = cb.getSelectedIndex();
        // Applies the combo index to the product's price status; -1 means none.
        this.outer.product.getPriceStatuses().setIndex(w);
    }
}
