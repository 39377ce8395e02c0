/*
 * Per-currency holder that ReceiptMapper3.transform fills: rate and totals from the currency's
 * first payment row, plus its payment-form entries.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.StructValue;

class CurrencyTotals {

    INumber total;
    INumber totalInCurrency;
    INumber currencyRate;
    StructValue paymentForms;
    final ReceiptMapper3 owner;

    CurrencyTotals(ReceiptMapper3 owner) {
        this.owner = owner;
    }
}
