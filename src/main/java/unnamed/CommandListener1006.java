/*
 * Action handler built with a direct flag. It calls MiniMarketFunctions.acceptReclamation for the
 * main window with true, then selectIndex with 1006 on MainApplication's receipt printer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener1006
      implements ActionListener
    {
      private boolean direct = false;
      final GastroReceiptPanel owner;
      
      public CommandListener1006(GastroReceiptPanel owner, boolean direct)
      {
        this.owner = owner;
        this.direct = direct;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (direct) {
          MiniMarketFunctions.acceptReclamation(ApplicationContext.getMainWindow(), true);
        } else {
          MiniMarketFunctions.acceptReclamation(ApplicationContext.getMainWindow(), true);
        }
        // Reached only after acceptReclamation returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(1006);
      }
    }
