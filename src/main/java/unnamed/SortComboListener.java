package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class SortComboListener implements ActionListener {

    final ProductEditPanel outer;

    SortComboListener(final ProductEditPanel panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox) e.getSource();
        int w = cb.getSelectedIndex();
        // Applies the combo index to the product's unit; -1 means none.
        try {
            this.outer.product.getUnits().selectRow(w);
        } catch (MonitoringException ex) {
            ex.printStackTrace();
            // The product keeps its unit: the combo shows it again and the user is told.
            cb.removeActionListener(this);
            cb.setSelectedIndex(this.outer.product.getUnits().getSelectedIndex());
            cb.addActionListener(this);
            this.outer.owner.showError(ProductMessages.getInstance().getString("TVEProduct.Blad"), ex.getMessage(), ex);
        }
    }
}
