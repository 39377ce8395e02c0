/*
 * Forwards a button click to the owner's saveComment, which runs the supplier search and refreshes
 * the supplier fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupplierButtonListener implements ActionListener {
    final SupplierDeliveryDocument owner;
    SupplierButtonListener(SupplierDeliveryDocument supplierDeliveryDocument) { this.owner = supplierDeliveryDocument; }
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.saveComment();
    }
}
