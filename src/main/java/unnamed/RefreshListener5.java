/*
 * Action handler that calls openCashDrawer on the owner panel and then refreshView.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener5
      implements ActionListener
    {
      final GastroReceiptPanel owner;
      
      RefreshListener5(GastroReceiptPanel owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void actionPerformed(ActionEvent event)
      {
        owner.openCashDrawer();
        // Runs only if openCashDrawer returns without throwing.
        owner.refreshView();
      }
    }
