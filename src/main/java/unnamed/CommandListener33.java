/*
 * Action handler constructed with a GastroReceiptPanel. Each action event runs two static
 * application calls in a fixed order, using the main window rather than the owner's dialogs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener33
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      CommandListener33(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Shows the recipient order acceptance list with true, then records function 33.
        DocumentListActions.showRecipientOrderAcceptance(ApplicationContext.getMainWindow(), true);
        // Reached only if the acceptance call returns without throwing.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().selectIndex(33);
      }
    }
