/*
 * On action, asks the application's main window to call the service; the owning panel is neither
 * checked nor refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServiceCallListener implements ActionListener {
    final GastroReceiptPanel owner;
    
    ServiceCallListener(GastroReceiptPanel panel) {
        this.owner = panel;
    }
    
    public void actionPerformed(ActionEvent event) {
        ApplicationContext.getMainWindow().callService();
    }
}
