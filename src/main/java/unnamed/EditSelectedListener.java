/*
 * Action that applies the refund quantity on the owner view, but only when its item table has rows
 * and one of them is selected; otherwise the click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSelectedListener implements ActionListener {
    
        EditSelectedListener(ReceiptRefundView owner) {
            owner_ = owner;
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // getSelectedRow returns -1 when nothing is selected, which the second check rejects.
            if (owner_.itemTable.getRowCount()>0 && owner_.itemTable.getSelectedRow()>-1) {
                    owner_.applyRefundQuantity();
                }
        }

        final private ReceiptRefundView owner_;        
    }
