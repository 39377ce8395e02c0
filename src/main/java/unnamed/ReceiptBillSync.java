/*
 * Writes and deletes Receiptbill rows keyed by BillId, ReceiptId and PosId, with updateOnly set.
 * On PostgreSQL each copy is followed by clearRows, which moves the BillId sequence; other
 * databases get no sequence step.
 */
package unnamed;

class ReceiptBillSync extends AbstractUpdateBase {
    
    ReceiptBillSync() {
        super(new String[]{"BillId", "ReceiptId", "PosId"});
        updateOnly = true;
    }

    public void copyReceiptBill(DbConnection trgconn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        if (trgconn.getDatabaseType() == DatabaseType.POSTGRESQL) {
            // On PostgreSQL updateRecord gets false so the connection stays open for the sequence
            // update, which then receives the allocation flag; on other databases updateRecord
            // receives the flag itself.
            updateRecord(trgconn, "Receiptbill", src, udrIdFactory, SynchronizeDoc.suppressTriggers, false);
            clearRows(trgconn, udrIdFactory, tempSrcConnAllocated);
        } else {
            updateRecord(trgconn, "Receiptbill", src, udrIdFactory, SynchronizeDoc.suppressTriggers, tempSrcConnAllocated);
        }

    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "Receiptbill", dst, udrIdFactory, tempTrgConnAllocated);
    }

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        updateSequence(trgconn, "Receiptbill", "BillId", udrIdFactory, tempSrcConnAllocated);
    }
    
}
