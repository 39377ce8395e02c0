/*
 * Action listener that ties the enabled state of owner.config.owner to the selection of
 * owner.config.dropDown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaymentViewToggleListener implements ActionListener {

    final ColumnsEditorPanel3 owner;
    final ColumnsEditorPanel2 dialog;

    PaymentViewToggleListener(ColumnsEditorPanel3 owner, ColumnsEditorPanel2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Index 0 enables; any other index disables and forces the selection to 1, so index 2
        // becomes 1. validate and repaint then redraw the drop-down.
        if (owner.config.dropDown.getSelectedIndex() == 0) {
            owner.config.owner.setEnabled(true);
            owner.config.dropDown.setSelectedIndex(0);
            owner.config.dropDown.validate();
            owner.config.dropDown.repaint();
        } else {
            owner.config.owner.setEnabled(false);
            owner.config.dropDown.setSelectedIndex(1);
            owner.config.dropDown.validate();
            owner.config.dropDown.repaint();
        }

    }
}
