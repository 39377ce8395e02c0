/*
 * Hands the button press to the receipt panel's editTaxNumber method; all of the behaviour lives
 * in that method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditTaxNumber implements ActionListener {

    final GastroReceiptPanel d;

    EditTaxNumber(GastroReceiptPanel d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        d.editTaxNumber();
    }
}
