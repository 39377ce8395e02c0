/*
 * Action handler that calls DocumentListActions.showInternalOrderAcceptance for the main window
 * with true, then calls selectIndex with 1003 on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1003
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1003(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        DocumentListActions.showInternalOrderAcceptance(ApplicationContext.getMainWindow(), true);
        // Reached only after the acceptance call returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1003);
      }
    }
