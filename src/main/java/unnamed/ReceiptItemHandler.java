/*
 * Checks, copies and deletes ReceiptItem rows keyed by PosId, ReceiptId and ReceiptItemId, with
 * updateOnly set. saveRow returns false when a present Receipt or Product reference is missing
 * from the source. applyChange hands the row to updateOrInsertChecked; on success it reads the
 * matching ReceiptItemIndex rows from the source and passes each one to
 * receiptDiscountSync.deleteRecord on the target. On a PostgreSQL target it then calls clearRows,
 * which runs updateSequence on ReceiptItemId. applyRow deletes the dependent rows before the item.
 */
package unnamed;

class ReceiptItemHandler extends AbstractTableChecker {

    ReceiptItemHandler() {
        super(new String[]{"PosId", "ReceiptId", "ReceiptItemId"});
        updateOnly = true;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // A failed lookup clears result but does not stop the next check, so both references
            // are looked up whenever their keys are present.
            boolean result = true;
            String[] keyNames = new String[]{"ReceiptId", "PosId"};
            String[] paramNames = new String[]{"ReceiptId", "PosId"};

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "Receipt",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            String[] productKeyNames = new String[]{"ProductId"};
            paramNames = new String[]{"ProductId"};

            // presence is checked on the product key
            if (allKeysPresent(record, productKeyNames)) {
                if (!existsForeignKey(source,
                        "Product",
                        record, productKeyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The finally block closes the source even when existsForeignKey throws.
            if (close) {
                source.close();
            }
        }
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        // The dependent rows are removed first with close false. Only the final ReceiptItem delete
        // receives the caller's flag, so the connection is still open for it.
        deleteRow(source, "receiptItemIndex", record,
                idFactory, false);
        deleteRow(source, "DocItemExt", record,
                idFactory, false);
        super.deleteRow(source,
                "ReceiptItem",
                record, idFactory, close);
    }

    @Override
    public void applyChange(DbConnection source, DbConnection target,
            FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        try {
            // close is false here so the target stays open for the index rows and the sequence
            // update below.
            if (updateOrInsertChecked(source, target,
                    "ReceiptItem",
                    record, idFactory, SynchronizeDoc.suppressTriggers, false)) {

                try {
                    // The three key fields limit the select to the index rows of this one item.
                    FieldStruct params = new FieldStruct();
                    params.setBigDecimal("PosId", record.getBigDecimal("posId"));
                    params.setBigDecimal("ReceiptId",
                            record.getBigDecimal("ReceiptId"));
                    params.setBigDecimal("ReceiptItemId",
                            record.getBigDecimal("ReceiptItemId"));
                    RefreshableView rv
                            = SynchronizeRow.selectRows(source,
                                    "ReceiptItemIndex",
                                    params, idFactory, false);
                    while (rv.next()) {
                        FieldAccessor rec = rv.getModel();
                        SynchronizeDoc.receiptDiscountSync.
                                deleteRecord(target, rec, idFactory,
                                        false);

                    }
                    rv.close();
                    // Only PostgreSQL targets get the ReceiptItemId sequence update. It gets close
                    // false because the outer finally closes the target.
                    if (target.getDatabaseType() == DatabaseType.POSTGRESQL) {
                        clearRows(target, idFactory, false);
                    }
                } catch (DataException ex) {
                    throw new PosPremiumException("[PosPremium:ReceiptItem:copy] Jakis blad z odczytem z UdrStruct ", ex);
                }
            }
        } finally {
            // Only the target is closed here; this method leaves the source open.
            if (close) {
                target.close();
            }
        }
    }

    /**
     * Moves the ReceiptItem sequence past the copied ReceiptItemId values.
     */
    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        updateSequence(source,
                "ReceiptItem", "ReceiptItemId", idFactory, close);
    }
}
