/*
 * Writes and removes single FiscalReportVat rows in the target, keyed by FiscalReportId, PosId and
 * VatRateValue, with updateOnly off. No sequence is kept: clearRows only closes the target
 * connection when the allocation flag is set.
 */
package unnamed;

class FiscalReportVatSync extends AbstractUpdateBase {

    FiscalReportVatSync() {
        super(new String[]{"FiscalReportId", "PosId", "VatRateValue"});
        updateOnly = false;
    }

    public void copyFiscalReportVat(DbConnection trgconn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        try {
            updateRecord(trgconn, "FiscalReportVat", src, udrIdFactory, SynchronizeDoc.suppressTriggers, false);
        } finally {
            // Sits in finally, so the requested close happens even when updateRecord throws.
            clearRows(trgconn, udrIdFactory, tempSrcConnAllocated);
        }
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "FiscalReportVat", dst, udrIdFactory, tempTrgConnAllocated);
    }

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) {
        if (tempSrcConnAllocated) {
            trgconn.close();
        }
    }

}
