/*
 * Action handler that calls MiniMarketFunctions.openContractList for the main window, then calls
 * selectIndex with 1011 on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1011
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1011(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        MiniMarketFunctions.openContractList(ApplicationContext.getMainWindow());
        // Reached only after openContractList returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1011);
      }
    }
