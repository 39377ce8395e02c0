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
        // Opens the order search with no preset criteria; dialogs must be a BaseMainAppFrame.
        MiniMarketFunctions.searchOrder((BaseMainAppFrame)owner.dialogs, (ServiceEntry)null);
      }
    }
