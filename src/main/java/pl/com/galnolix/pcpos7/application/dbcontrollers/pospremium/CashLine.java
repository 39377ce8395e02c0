package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Holds the amounts and ids for one cash line. amount and withdrawal start as null until they are
 * assigned.
 */
class CashLine {

    INumber amount;
    INumber withdrawal;
    int[] key;
    int paymentFormId;
    int currencyId;
    final PremiumDataExchangeCtrl owner;

    CashLine(PremiumDataExchangeCtrl owner) {
        this.owner = owner;
        this.amount = null;
        this.withdrawal = null;
    }

    @Override
    public String toString() {
        // Null amounts print as "null"; otherwise they are formatted with two decimals, so for
        // example 12.5 prints as 12.50.
        return String.format(
            "value=%s, withdrawal=%s, ccid=%s, pfid=%d, curid=%d",
            amount != null ? amount.toStringFormatted("0.00") : "null",
            withdrawal != null ? withdrawal.toStringFormatted("0.00") : "null",
            Arrays.toString(key),
            paymentFormId,
            currencyId
        );
    }
}
