/*
 * Holds one invoice table row: the receipt and position it comes from, how much of it goes on the
 * invoice, and a checkbox kept in step with that amount.
 */
package unnamed;

import javax.swing.JCheckBox;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptPositionRow {
    private int receiptNumber;
    private int positionOnReceipt;
    private INumber countOnInvoice;
    boolean isPosition;
    private JCheckBox checkBox;

    ReceiptPositionRow(InvoicePanel invoicePanel, int n, int n2) throws EReceiptInvoiceException {
        this.owner = invoicePanel;
        this.receiptNumber = n;
        this.positionOnReceipt = n2;
        this.checkBox = new JCheckBox();
        // Starts at zero with the checkbox unticked, matching the rule kept by setCountOnInvoice.
        this.countOnInvoice = TNumbersFactory.ZERO;
        this.isPosition = true;
    }

    int getReceiptNumber() {
        return this.receiptNumber;
    }

    int getPositionOnReceipt() throws EReceiptInvoiceException {
        return this.positionOnReceipt;
    }

    INumber getCountOnInvoice() {
        return this.countOnInvoice;
    }

    /**
     * The checkbox is the only UI state changed here; any non-zero count, negative included, ticks
     * it, and zero clears it.
     */
    void setCountOnInvoice(INumber iNumber) {
        this.countOnInvoice = iNumber;
        if (iNumber.isZero()) {
            this.checkBox.setSelected(false);
        } else {
            this.checkBox.setSelected(true);
        }
    }

    JCheckBox getCheckBox() {
        return this.checkBox;
    }

    @Override
    public String toString() {
        return "\n[Receipt: " + this.receiptNumber + ", PositionOnReceipt: " + this.positionOnReceipt + ", countOnInvoice: " + this.countOnInvoice + ", isPosition: " + this.isPosition + "]";
    }

    final InvoicePanel owner;
}
