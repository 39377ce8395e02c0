/*
 * Action handler that calls MiniMarketFunctions.printDocument with the owner's dialogs cast to
 * BaseMainAppFrame. If dialogs holds another type, the cast throws ClassCastException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener10
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      PrintListener10(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        MiniMarketFunctions.printDocument((BaseMainAppFrame)owner.dialogs);
      }
    }
