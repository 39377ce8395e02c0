/*
 * Handles ReceiptDescription rows through AbstractUpdateBase, keyed by the four names given to the
 * constructor. deleteRecord hands the record to updateRecord with close false, then lets clearRows
 * close the source if close is true. applyRow removes the row through deleteRow.
 */
package unnamed;

class ReceiptDescriptionHandler extends AbstractUpdateBase {

    ReceiptDescriptionHandler() {
        super(new String[] { "ReciptId", "PosId", "DescType", "Ordinal" });
        updateOnly = false;
    }

    public void deleteRecord(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        updateRecord(source,
                "ReceiptDescription", record,
                idFactory, SynchronizeDoc.suppressTriggers, false);
        clearRows(source, idFactory, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptDescription", record,
                idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }

}
