/*
 * Checks, copies and deletes ReceiptCurrency rows keyed by CurrencyId, ReceiptId and PosId.
 * saveRow returns false when a present Receipt or Currency reference is not found in the source.
 * applyChange hands the row to updateOrInsertChecked and, when that returns true, copies each
 * matching ReceiptPayment and ReceiptPaymentBon row through the shared SynchronizeDoc handlers.
 * Inner calls get close false, and the connections are closed only at the end of each method.
 */
package unnamed;

class ReceiptCurrencyHandler extends AbstractTableChecker {

    ReceiptCurrencyHandler() {
        super(new String[] { "CurrencyId", "ReceiptId", "PosId" });
        updateOnly = false;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // result starts true and is only ever cleared, so every check runs and one missing
            // parent is enough to return false.
            boolean result = true;
            String[] keyNames = new String[] { "ReceiptId", "PosId" };
            String[] paramNames = new String[] { "ReceiptId", "PosId" };

            // When allKeysPresent is false, the lookup is skipped and result is left unchanged.
            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "Receipt",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            String[] currencyKeyNames = new String[] { "CurrencyId" };
            paramNames = new String[] { "CurrencyId" };

            // presence is checked on the currency key
            if (allKeysPresent(record, currencyKeyNames)) {
                if (!existsForeignKey(source,
                        "Currency",
                        record, currencyKeyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The finally block runs even when a lookup throws, so the source is closed on every
            // exit when close is true.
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

        try {
            // Child rows are read only when updateOrInsertChecked returns true. close is false so
            // both connections stay open for the child copies.
            if (updateOrInsertChecked(source, target,
                    "ReceiptCurrency",
                    record, idFactory, SynchronizeDoc.suppressTriggers, false)) {

                try {
                    // The same three keys filter both child tables, so only payments for this
                    // receipt, POS and currency are copied.
                    FieldStruct params = new FieldStruct();
                    params.setBigDecimal("PosId", record.getBigDecimal("posId"));
                    params.setBigDecimal("ReceiptId",
                            record.getBigDecimal("ReceiptId"));
                    params.setBigDecimal("CurrencyId",
                            record.getBigDecimal("CurrencyId"));
                    RefreshableView rv
                            = SynchronizeRow.selectRows(
                                    source,
                                    "ReceiptPayment",
                                    params, idFactory, false);
                    while (rv.next()) {
                        FieldAccessor rec = rv.getModel();
                        SynchronizeDoc.receiptPaymentSync.applyChange(source,
                                target, rec, idFactory, false);
                    }
                    // Each view is closed before rv is reused for the next select.
                    rv.close();
                    rv = SynchronizeRow.
                            selectRows(source, "ReceiptPaymentBon",
                            params, idFactory, false);
                    while (rv.next()) {
                        FieldAccessor rec = rv.getModel();
                        SynchronizeDoc.receiptPaymentBonSync.applyChange(source, target, rec, idFactory, false);
                    }
                    rv.close();
                    // With close false this does nothing; the source and target are closed in the
                    // outer finally when close is true.
                    clearRows(source, idFactory, false);
                } catch (DataException ex) {
                    // Any DataException raised in this block, including one from a child copy, is
                    // rethrown as PosPremiumException with the original as its cause.
                    throw new PosPremiumException("[PosPremium:ReceiptCurrency:copy] Jakis blad z odczytem z UdrStruct ", ex);
                }

            }

        } finally {
            // Both connections are closed here on every exit when close is true, including when
            // the copy or a child copy throws.
            if (close) {
                target.close();
                source.close();
            }
        }
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        // Children go first, bons before payments, then the ReceiptCurrency row itself; only the
        // last call receives the close flag.
        SynchronizeDoc.receiptPaymentBonSync.applyRow(source, record, idFactory, false);
        SynchronizeDoc.receiptPaymentSync.applyRow(source, record, idFactory, false);
        super.deleteRow(source, "ReceiptCurrency",
                record, idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }

}
