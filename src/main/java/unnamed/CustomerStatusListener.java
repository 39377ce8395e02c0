/*
 * Shows the receipt's customer data in one message: the customer name, then card number, points
 * and discount on separate lines.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener przycisku klienta: pokazuje dane klienta paragonu (nazwe, numer karty, punkty i
 * rabat).
 */
class CustomerStatusListener implements ActionListener {

    final GastroReceiptPanel window;

    CustomerStatusListener(GastroReceiptPanel window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TransactionContext customer = window.receipt.getTransactionContext();
        // Null points leave an empty line; the discount has no null check and uses the pattern
        // #.##.
        window.dialogs.showMessage(customer.getCustomerName(),
                customer.getDisplayCardNumber() + "\n"
                + (customer.getPointsTotal() == null ? "" : customer.getPointsTotal().toStringFormatted("0.00")) + "\n"
                + customer.getDiscountAmount().toStringFormatted("#.##") + "%");
    }
}
