/*
 * Flips the invoice panel between two states on each button press by toggling conversionLocked.
 * Unlocking re-enables the select-all, deselect-all, toggle-selection and change-quantity buttons
 * and sets the toggle's text from one message key. Locking disables those buttons, sets the text
 * from another key and gathers the product names of extra items with a positive quantity into one
 * message. The table is relaid out and repainted in both cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class GastronomyToggleListener implements ActionListener {
    GastronomyToggleListener(InvoicePanel invoicePanel) {
        this.owner = invoicePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // True means the four selection and quantity buttons end up disabled.
        this.owner.conversionLocked = !this.owner.conversionLocked;
        if (!this.owner.conversionLocked) {
            this.owner.gastroInvoiceButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Faktura_gastronomiczna"));
            this.owner.selectAllButton.setEnabled(true);
            this.owner.deselectAllButton.setEnabled(true);
            this.owner.toggleSelectionButton.setEnabled(true);
            this.owner.changeQuantityButton.setEnabled(true);
        } else {
            this.owner.selectAllButton.setEnabled(false);
            this.owner.deselectAllButton.setEnabled(false);
            this.owner.toggleSelectionButton.setEnabled(false);
            this.owner.changeQuantityButton.setEnabled(false);
            this.owner.gastroInvoiceButton.setText(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Faktura_oryginalna"));
            String string = "";
            // Each extra item points through positionIndex to a row in owner.items, whose receipt
            // number and position locate the product on the invoice.
            for (InvoiceItemEntry invoiceItemEntry : (ArrayList<InvoiceItemEntry>) this.owner.extraItems) {
                try {
                    if (false) {
                        throw (ReceiptException2) null;
                    }
                    ReceiptPositionRow receiptPositionRow = (ReceiptPositionRow)this.owner.items.get(invoiceItemEntry.positionIndex);
                    // Items with a zero or negative quantity are left out of the message.
                    if (invoiceItemEntry.quantity.isPositive()) {
                        string = string + " \n " + this.owner.invoice.getItem(receiptPositionRow.getReceiptNumber(), receiptPositionRow.getPositionOnReceipt()).getProduct().getName() + " ";
                    }
                    continue;
                }
                catch (ReceiptException2 receiptException2) {
                    receiptException2.printStackTrace();
                    continue;
                }
                catch (EReceiptInvoiceException eReceiptInvoiceException) {
                    eReceiptInvoiceException.printStackTrace();
                    continue;
                }
            }
            // An empty string means no item qualified, and no message is shown.
            if (string.length() > 0) {
                String string2 = NonFoodMessages.getInstance().getString("TVEInvoiceItems.Towary_nie_majace_przypisanego_mapowania") + string;
                this.owner.owner.showMessage(NonFoodMessages.getInstance().getString("TVEInvoiceItems.Nie_wszystkie_towary_maja_przypisana_usluge_gastronomiczna"), string2);
            }
        }
        this.owner.table.revalidate();
        this.owner.table.repaint();
    }

    final InvoicePanel owner;
}
