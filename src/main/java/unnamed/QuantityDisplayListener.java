/*
 * When a number is accepted, writes it into the panel's paid field using the pattern 0, with no
 * decimals; the text argument is not used.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class QuantityDisplayListener implements NumberAcceptCallback {
    QuantityDisplayListener(VatInvoicePanel vatInvoicePanel) {
        this.owner = vatInvoicePanel;
    }

    @Override
    public void onNumberAccept(INumber iNumber, String string) {
        this.owner.paidField.setText(iNumber.toStringFormatted("0"));
    }

    final VatInvoicePanel owner;
}
