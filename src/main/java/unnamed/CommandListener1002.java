/*
 * Action handler that calls MiniMarketFunctions.acceptInternalDelivery for the main window with
 * true, then calls selectIndex with 1002 on the receipt printer from MainApplication.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1002
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener1002(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        MiniMarketFunctions.acceptInternalDelivery(ApplicationContext.getMainWindow(), true);
        // Reached only after acceptInternalDelivery returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1002);
      }
    }
