/*
 * Action handler that calls MiniMarketFunctions.openCorrectedDocumentList for the main window with
 * -1, then selectIndex with 1017 on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1017
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1017(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        MiniMarketFunctions.openCorrectedDocumentList(ApplicationContext.getMainWindow(), -1);
        // Reached only after the list call returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1017);
      }
    }
