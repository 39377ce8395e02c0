/*
 * Resets the current receipt through the main window, then refreshes the receipt view so it shows
 * the reset state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetReceiptListener implements ActionListener {
    
    final GastroReceiptPanel view;
    
    ResetReceiptListener(GastroReceiptPanel view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        ApplicationContext.getMainWindow().resetReceipt();
        view.refreshView();
    }
    
}
