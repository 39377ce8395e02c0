/*
 * Handles ReceiptVat rows through AbstractUpdateBase, keyed by ReceiptId and PosId. deleteRecord
 * hands the record and SynchronizeDoc.suppressTriggers to updateRecord, and applyRow removes the
 * row through deleteRow.
 */
package unnamed;

class ReceiptVatHandler extends AbstractUpdateBase {

    ReceiptVatHandler() {
        super(new String[] { "ReceiptId", "PosId" });
        updateOnly = false;
    }

    /**
     * The close flag goes to updateRecord, so clearRows is not called here.
     */
    public void deleteRecord(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        updateRecord(source,
                "ReceiptVat", record,
                idFactory, SynchronizeDoc.suppressTriggers, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptVat", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory,
            boolean close) {
        // No sequence is adjusted for this table; the source is only closed when asked.
        if (close) {
            source.close();
        }
    }
}
