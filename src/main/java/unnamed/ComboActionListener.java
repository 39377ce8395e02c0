package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboActionListener implements ActionListener {

    final ProductEditPanel outer;

    ComboActionListener(ProductEditPanel panel) {
        this.outer = panel;
    }

    /**
     * Applies the combo index as the selected category; the index is -1 when nothing is selected.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int w = cb.getSelectedIndex();
        this.outer.product.getAttributes().getListProvider().setIndex(w);
    }
}
