/*
 * Action handler that calls DocumentListActions.showExternalOrderAcceptance for the main window
 * with true, then selectIndex with 1012 on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1012
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1012(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        DocumentListActions.showExternalOrderAcceptance(ApplicationContext.getMainWindow(), true);
        // Reached only after the acceptance call returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1012);
      }
    }
