package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item price status button of the receipt header: a click clears the value set for the
 * next item, which hides the button again, as the receipt discount status buttons clear theirs.
 */
class PriceActionListener3 implements ActionListener {

    final GastroReceiptPanel context;

    PriceActionListener3(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        context.amountField.setAltQuantity(null);
        context.fiscalPanel.reload();
        context.refreshView();
    }
}
