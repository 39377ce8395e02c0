/*
 * Handles ReceiptItemIndex rows through AbstractUpdateBase, keyed by PosId, ReceiptId,
 * ReceiptItemId, Type and Ordinal. deleteRecord passes the caller's close flag straight to
 * updateRecord, and applyRow removes the row through deleteRow. clearRows adjusts no sequence and
 * only closes the source when close is true.
 */
package unnamed;

class ReceiptItemIndexHandler extends AbstractUpdateBase {

    ReceiptItemIndexHandler() {
        super(new String[] { "PosId", "ReceiptId", "ReceiptItemId",
                    "Type", "Ordinal" });
        updateOnly = false;
    }

    public void deleteRecord(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        updateRecord(source,
                "ReceiptItemIndex", record,
                idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptItemIndex", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }
}
