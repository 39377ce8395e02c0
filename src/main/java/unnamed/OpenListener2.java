/*
 * On action, delegates straight to the owner's editReceipt and does not refresh the view
 * afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener2 implements ActionListener {
    final GastroReceiptPanel owner;
    
    OpenListener2(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        this.owner.editReceipt();
    }
}
