/*
 * Pairs an index into the invoice panel's item rows with a quantity; the gastronomy toggle uses
 * both to find product names, and toString prints them on a new line.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class InvoiceItemEntry {
    int positionIndex;
    INumber quantity;

    InvoiceItemEntry(InvoicePanel invoicePanel, int n, INumber iNumber) throws ReceiptException2 {
        this.owner = invoicePanel;
        this.positionIndex = n;
        this.quantity = iNumber;
    }

    @Override
    public String toString() {
        return "\n[P: " + this.positionIndex + ", Q: " + this.quantity + "]";
    }

    final InvoicePanel owner;
}
