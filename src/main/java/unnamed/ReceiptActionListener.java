package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptActionListener
      implements ActionListener
    {
      final ReceiptScreen owner;
      
      ReceiptActionListener(ReceiptScreen owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Casts dialogs to BaseMainAppFrame, so dialogs must be that type.
        DocumentListActions.openDocuments((BaseMainAppFrame)owner.dialogs, false);
      }
    }
