/*
 * Passes the press straight to the receipt panel's askQuantity method, with no other work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadSearch implements ActionListener {

    final GastroReceiptPanel d;

    ReloadSearch(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        d.askQuantity();
    }
}
