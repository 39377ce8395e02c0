/*
 * Handles the product button: it attaches a ProductSelectionListener to the panel's selection
 * source, hands the source a SaleStarter, and detaches the listener in a finally block, so panel
 * labels follow selections only while supplyTo runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseProductListener implements ActionListener {

    final ProductPanel2 owner;

    ChooseProductListener(ProductPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            SelectionListener2 listener = new ProductSelectionListener(this.owner);
            owner.selectionSource.addListener(listener);
            try {
                owner.selectionSource.supplyTo(new SaleStarter(owner, owner.required));
            } finally {
                // Removed right after supplyTo returns or throws.
                owner.selectionSource.removeListener(listener);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
