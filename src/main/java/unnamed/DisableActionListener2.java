/*
 * Action handler that calls DocumentListActions.setActionsEnabled(false) on every event.
 * EnableActionListener2 passes true, so the two form an on/off pair.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener2
      implements ActionListener
    {
      final ReceiptScreen owner;
      
      DisableActionListener2(ReceiptScreen owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        DocumentListActions.setActionsEnabled(false);
      }
    }
