/*
 * Moves the refund view's table selection to its next row when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener9 implements ActionListener {

    final ReceiptRefundView panel;

    RefreshListener9(final ReceiptRefundView panel) {
	this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      panel.selectNextRow();
    }
  }
