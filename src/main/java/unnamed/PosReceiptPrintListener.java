/*
 * Action listener that hands every action it receives to the main frame's printPosReceipt method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PosReceiptPrintListener implements ActionListener {
    final MainAppFrame dialog;

    PosReceiptPrintListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.printPosReceipt();
    }
}
