/*
 * Print button handler: each click runs printStatusReport on the owning dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener6 implements ActionListener {

    final CashierCheckOutDialog dialog;

    PrintListener6(CashierCheckOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.printStatusReport();
    }

}
