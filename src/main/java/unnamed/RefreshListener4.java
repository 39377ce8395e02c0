/*
 * On action, calls the owner's enterBarcode and nothing else; the receipt is neither checked nor
 * refreshed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener4 implements ActionListener {
    final GastroReceiptPanel owner;
    
    RefreshListener4(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        this.owner.enterBarcode();
    }
}
