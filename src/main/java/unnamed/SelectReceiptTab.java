/*
 * Hands the press to the receipt panel's selectReceiptTab method; all of the behaviour lives in
 * that method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectReceiptTab implements ActionListener {

    final GastroReceiptPanel d;

    SelectReceiptTab(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        d.selectReceiptTab();
    }
}
