/*
 * Handles the add button of the price check panel. With no scanned product it shows a message and
 * leaves the panel open; otherwise it stores the product's default barcode in the panel's code and
 * closes the host.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddScannedItemListener implements ActionListener{

    final PriceCheckPanel owner;

    AddScannedItemListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        if (owner.currentProduct == null){
            owner.owner.showMessage("Towar nie został zeskanowy", "Zeskanuj towar przed jego dodaniem.");        
            return;
        }
        
        owner.code = owner.currentProduct.getDefaultBarcode();
        owner.closeHost();
    }
}
