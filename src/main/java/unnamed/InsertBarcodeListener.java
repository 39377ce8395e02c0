/*
 * Action listener that calls insertBarcode on its CardEditorPanel for each action event, ignoring
 * the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertBarcodeListener implements ActionListener {

    final CardEditorPanel owner;

    InsertBarcodeListener(CardEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.insertBarcode();
    }
}
