/*
 * Action handler that calls DocumentListActions.setActionsEnabled(true) on every event.
 * DisableActionListener2 passes false, so the two form an on/off pair.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener2
      implements ActionListener
    {
      final ReceiptScreen owner;
      
      EnableActionListener2(ReceiptScreen owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        DocumentListActions.setActionsEnabled(true);
      }
    }
