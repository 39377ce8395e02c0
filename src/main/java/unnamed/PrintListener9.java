/*
 * On action, runs MiniMarketFunctions with the owner's dialogs object; the receipt is neither
 * checked nor refreshed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener9 implements ActionListener {
    final GastroReceiptPanel owner;
    
    PrintListener9(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        MiniMarketFunctions.run(this.owner.dialogs);
    }
}
