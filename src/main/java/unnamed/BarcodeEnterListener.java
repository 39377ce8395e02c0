package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the barcode field searches the list for the typed code.
 */
class BarcodeEnterListener implements ActionListener {

    final TveChooseListPanel owner;

    BarcodeEnterListener(TveChooseListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.searchBarcode(owner.barcodeField.getText());
    }
}
