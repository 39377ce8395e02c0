/*
 * Action listener that asks the main window to run its function number 12, passing the main window
 * itself as the first argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindowFunctionListener implements ActionListener {
    
    final GastroReceiptPanel view;
    
    MainWindowFunctionListener(GastroReceiptPanel view) {
        this.view = view;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        ApplicationContext.getMainWindow().runFunction(ApplicationContext.getMainWindow(), 12);
    }
    
}
