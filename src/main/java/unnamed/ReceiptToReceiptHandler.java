/*
 * Checks, copies and deletes ReceiptToReceipt rows, which hold two receipt references and are
 * keyed by ReceiptId and PosId. saveRow checks that both referenced receipts exist in the Receipt
 * table of the source. applyChange and applyRow forward the row and close flag to
 * updateOrInsertChecked and deleteRow, and clearRows only closes the source.
 */
package unnamed;

class ReceiptToReceiptHandler extends AbstractTableChecker {

    ReceiptToReceiptHandler() {
        super(new String[] { "ReceiptId", "PosId" });
        updateOnly = false;
    }
    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            // Both lookups run even if the first fails, and either one alone can make the result
            // false.
            boolean result = true;
            String[] keyNames = new String[] { "ReceiptId", "PosId" };
            String[] paramNames = new String[] { "ReceiptId", "PosId" };

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "Receipt",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }

            // The second reference is read from ReceiptId2 and PosId2 but looked up under the
            // Receipt parameter names ReceiptId and PosId. For example, ReceiptId2 = 7 and PosId2
            // = 2 must match a Receipt row with ReceiptId 7 and PosId 2.
            String[] linkedKeyNames = new String[] { "ReceiptId2", "PosId2" };
            paramNames = new String[] { "ReceiptId", "PosId" };

            // presence is checked on the linked receipt keys
            if (allKeysPresent(record, linkedKeyNames)) {
                if (!existsForeignKey(source,
                        "Receipt",
                        record, linkedKeyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            // The finally block closes the source on every exit when close is true.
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
                "ReceiptToReceipt",
                record, idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptToReceipt", record, idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
