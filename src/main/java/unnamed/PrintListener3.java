/*
 * Forwards the print button's action event to its report's onPrint, which prints the results when
 * rows exist.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener3 implements ActionListener {

    final ReportBase owner;

    PrintListener3(ReportBase owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onPrint(e);
    }
}
