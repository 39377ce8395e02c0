/*
 * On action, asks the owning receipt panel for a card code through requestCardCode, then redraws
 * the panel with refreshView.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener2 implements ActionListener {
    final GastroReceiptPanel owner;
    
    ApplyListener2(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        this.owner.requestCardCode();
        this.owner.refreshView();
    }
}
