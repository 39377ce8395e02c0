/*
 * Handles ReceiptCoupon rows through the AbstractUpdateBase helpers, keyed by CouponId, ReceiptId
 * and PosId, with updateOnly set. deleteRecord hands the record to updateRecord and, on PostgreSQL
 * only, then calls clearRows, which runs updateSequence on ReceiptCoupon.CouponId. applyRow
 * removes the row through deleteRow.
 */
package unnamed;

class ReceiptCouponHandler extends AbstractUpdateBase {

    ReceiptCouponHandler() {
        super(new String[] { "CouponId", "ReceiptId", "PosId" });
        updateOnly = true;
    }

    public void deleteRecord(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        if (source.getDatabaseType() == DatabaseType.POSTGRESQL) {
            // On PostgreSQL, updateRecord gets close false so the connection stays usable for
            // clearRows, which receives the caller's flag instead.
            updateRecord(source,
                    "ReceiptCoupon",
                    record, idFactory, SynchronizeDoc.suppressTriggers, false);
            clearRows(source, idFactory, close);
        } else {
            updateRecord(source,
                    "ReceiptCoupon",
                    record, idFactory, SynchronizeDoc.suppressTriggers, close);
        }

    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "ReceiptCoupon",
                record, idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        updateSequence(source,
                "ReceiptCoupon",
                "CouponId", idFactory, close);
    }
}
