/*
 * When a number is accepted, writes it into the panel's cash amount field using the pattern 0.00;
 * the text argument is not used.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class PriceDisplayListener implements NumberAcceptCallback {
    PriceDisplayListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void onNumberAccept(INumber iNumber, String string) {
        this.owner.cashAmountField.setText(iNumber.toStringFormatted("0.00"));
    }

    final VatInvoicePanel owner;
}
