package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Item quantity status button of the receipt header: a click returns the quantity set for the
 * next item to one and unlocks it, as the quantity panel's own reset does, which hides the button
 * again; the price and value status buttons clear theirs the same way.
 */
class QuantityActionListener2 implements ActionListener {

    final GastroReceiptPanel context;

    QuantityActionListener2(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        context.amountField.setQuantity(TNumbersFactory.ONE);
        context.amountField.setLocked(false);
        context.fiscalPanel.reload();
        context.refreshView();
    }
}
