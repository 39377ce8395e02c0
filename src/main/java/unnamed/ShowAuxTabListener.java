/*
 * On action, selects the owner's myReceiptsPanel in its tab pane. When that panel is null, the
 * action is ignored without any message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAuxTabListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    ShowAuxTabListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        if(this.owner.myReceiptsPanel != null) {
            this.owner.tabs.setSelectedComponent(this.owner.myReceiptsPanel);
        }
        
    }
}
