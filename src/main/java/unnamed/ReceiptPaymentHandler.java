/*
 * Checks, copies and deletes ReceiptPayment rows keyed by PaymentFormId, CurrencyId, ReceiptId and
 * PosId. saveRow checks the ReceiptCurrency parent on three of the keys and the PaymentForm row on
 * PaymentFormId, and returns false if either present reference is missing. applyChange and
 * applyRow pass the row and close flag straight to updateOrInsertChecked and deleteRow, and
 * clearRows only closes the source.
 */
package unnamed;

class ReceiptPaymentHandler extends AbstractTableChecker {

    ReceiptPaymentHandler() {
        super(new String[] { "PaymentFormId", "CurrencyId",
                    "ReceiptId", "PosId" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // result is only ever set to false, never back to true, so both checks run and either
            // failure decides the outcome.
            boolean result = true;
            // The parent is matched on ReceiptId, PosId and CurrencyId only; PaymentFormId is
            // checked separately against PaymentForm.
            String[] keyNames = new String[] { "ReceiptId", "PosId",
                        "CurrencyId" };
            String[] paramNames = new String[] { "ReceiptId", "PosId",
                        "CurrencyId" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "ReceiptCurrency",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            String[] paymentFormKeyNames = new String[] { "PaymentFormId" };
            paramNames = new String[] { "PaymentFormId" };

            // presence is checked on the payment form key
            if (allKeysPresent(record, paymentFormKeyNames)) {
                if (!existsForeignKey(source,
                        "PaymentForm",
                        record, paymentFormKeyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The source is closed on every exit when close is true, including when a lookup
            // throws.
            if (close) {
                source.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection source, DbConnection target,
            FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        updateOrInsertChecked(source, target,
                "ReceiptPayment",
                record, idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptPayment", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
