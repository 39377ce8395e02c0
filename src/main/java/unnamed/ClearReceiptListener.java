package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearReceiptListener
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      ClearReceiptListener(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // Clears the receipt with no service entry; dialogs must be a BaseMainAppFrame.
        MiniMarketFunctions.clearReceipt((BaseMainAppFrame)owner.dialogs, (ServiceEntry)null);
      }
    }
