/*
 * Refreshes the refund view's receipt display when the search action fires, always passing false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {
      
      final ReceiptRefundView panel;
      
      SearchActionListener(final ReceiptRefundView panel) {
	this.panel = panel;
      }
      
      @Override
      public void actionPerformed(ActionEvent e) {
          
	panel.updateReceiptDisplay(false);
      }
    }
