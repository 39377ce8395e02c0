/*
 * Checks, copies and deletes ReceiptPaymentBon rows keyed by PaymentFormId, CurrencyId, ReceiptId,
 * PosId and OrderNumber. saveRow checks one parent, the ReceiptPayment row with the same four
 * keys. applyChange and applyRow hand the row and the caller's close flag to updateOrInsertChecked
 * and deleteRow, and clearRows only closes the source.
 */
package unnamed;

class ReceiptPaymentBonHandler extends AbstractTableChecker {

    ReceiptPaymentBonHandler() {
        super(new String[] { "PaymentFormId", "CurrencyId", "ReceiptId",
                    "PosId", "OrderNumber" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {
        try {
            boolean result = true;
            String[] keyNames = new String[] { "ReceiptId", "PosId",
                        "CurrencyId", "PaymentFormId" };
            String[] paramNames = new String[] { "ReceiptId", "PosId",
                        "CurrencyId", "PaymentFormId" };

            // When allKeysPresent is false for these four keys, the lookup is skipped and true is
            // returned, so only a present but unmatched reference fails.
            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "ReceiptPayment",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // Closing in finally releases the source even if existsForeignKey throws.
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
                "ReceiptPaymentBon",
                record, idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        deleteRow(source,
                "ReceiptPaymentBon", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
