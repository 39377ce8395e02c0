/*
 * Action handler that calls MiniMarketFunctions.acceptExternalDelivery for the main window with
 * true, then calls selectIndex with 1001 on the receipt printer from MainApplication.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1001
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1001(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        MiniMarketFunctions.acceptExternalDelivery(ApplicationContext.getMainWindow(), true);
        // Reached only after acceptExternalDelivery returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1001);
      }
    }
