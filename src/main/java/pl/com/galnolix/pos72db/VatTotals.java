/*
 * Running gross and net sums for one VAT rate; ReceiptMapper3.transform keeps VAT as their
 * difference.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;

class VatTotals {

    INumber brutto;
    INumber netto;
    INumber vat;
    final ReceiptMapper3 owner;

    VatTotals(ReceiptMapper3 owner) {
        this.owner = owner;
    }
}
