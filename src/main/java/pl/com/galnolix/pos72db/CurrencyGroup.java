/*
 * Holds one currency's rate, totals and payment-form rows while ReceiptPaymentMapper groups a
 * receipt's payments by currency.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.StructValue;

class CurrencyGroup {
    
    INumber total;
    INumber totalInCurrency;
    INumber currencyRate;
    StructValue paymentForms;
    final ReceiptPaymentMapper owner;

    CurrencyGroup(ReceiptPaymentMapper owner) {
        this.owner = owner;
    }
}
