/*
 * Action handler that calls showRecipientOrderAcceptance with false and the owner's dialogs cast
 * to BaseMainAppFrame. CommandListener33 passes true and the main window instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptActionListener
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      ReceiptActionListener(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        DocumentListActions.showRecipientOrderAcceptance((BaseMainAppFrame)owner.dialogs, false);
      }
    }
