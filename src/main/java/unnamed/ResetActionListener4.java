/*
 * Saves the column order, turns off modality for the refund view and closes its dialog when one is
 * open. A ProcessingException from any of these steps is caught and ignored, so steps after the
 * throwing one are skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener4 implements ActionListener {
      
      final ReceiptRefundView panel;
      ResetActionListener4(final ReceiptRefundView panel) {
	this.panel = panel;
      }
        
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
	  panel.saveColumnOrder();
          panel.setModal(false);
          
          if (panel.dialog != null)
	    panel.dialog.close();
	} catch (ProcessingException ae1) {
	}
      }
    }
