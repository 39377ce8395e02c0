/*
 * Writes and deletes PaymentPlan rows in the target, keyed by PosId, ReceiptId, Ordinal and Type
 * with updateOnly off. clearRows keeps no sequence and only closes the target connection when the
 * allocation flag is set.
 */
package unnamed;

class PaymentPlanSync extends AbstractUpdateBase {

    PaymentPlanSync() {
        super(new String[]{"PosId", "ReceiptId", "Ordinal", "Type"});
        updateOnly = false;
    }

    public void copyPaymentPlan(DbConnection trgconn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        updateRecord(trgconn, "PaymentPlan", src, udrIdFactory, SynchronizeDoc.suppressTriggers, false);
        // The close is done here, after updateRecord has returned, since updateRecord itself gets
        // false.
        clearRows(trgconn, udrIdFactory, tempSrcConnAllocated);
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "PaymentPlan", dst, udrIdFactory, tempTrgConnAllocated);
    }

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) {
        if (tempSrcConnAllocated) {
            trgconn.close();
        }
    }

}
