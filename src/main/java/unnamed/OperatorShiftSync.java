/*
 * Synchronises OperatorShift rows keyed by OperatorId and ShiftId, storing and reading the table's
 * last-update time through LastUpdateStore. copyShiftRecord updates a row that already exists by
 * its keys or otherwise hands it to writeRow. Both branches end in clearRows, which advances the
 * ShiftId sequence on PostgreSQL and elsewhere only closes the connection when asked. Inner calls
 * pass false, so the allocation flag takes effect only in that final clearRows.
 */
package unnamed;

class OperatorShiftSync extends AbstractUpdateBase {
    
    OperatorShiftSync() {
        super(new String[]{"OperatorId", "ShiftId"});
        updateOnly = true;
    }
    
    public void saveShiftRecord(CalendarDate lastUpdate, DbConnection trgConn, String tableName, boolean tempTrgConnAllocated) throws DetailedException, DataException {
        try {
            pl.com.galnolix.pos72db.LastUpdateStore.writeUpdateTime(trgConn, tableName, lastUpdate, true, tempTrgConnAllocated);
        } catch (SqlParseException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }
    
    public RefreshableView selectShifts(DbConnection trgconn, boolean tempSrcConnAllocated) throws SqlParseException {
            return DbFactory.readIterator(trgconn, "SELECT * FROM OperatorShift WHERE LastUpdate > ?", DbFactory.objectParamList(pl.com.galnolix.pos72db.LastUpdateStore.getUpdateTime(trgconn, "OperatorShift", false)), (RowTransformer) null, tempSrcConnAllocated);
    }

    public void copyShiftRecord(DbConnection trgconn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        if (SynchronizeRow.existsByKeys(trgconn, "OperatorShift", src, getKeyNames(), udrIdFactory, false)) {
            updateRowByKeys(trgconn, "OperatorShift", src, udrIdFactory, false, false);
            clearRows(trgconn, udrIdFactory, tempSrcConnAllocated);
        } else {
            // updateOnly is true for this class and is passed through to writeRow as is.
            writeRow(trgconn, "OperatorShift", src, udrIdFactory, false, updateOnly, SynchronizeDoc.suppressTriggers, false);
            clearRows(trgconn, udrIdFactory, tempSrcConnAllocated);
        }
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "OperatorShift", dst, udrIdFactory, tempTrgConnAllocated);
    }
    
    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        if (trgconn.getDatabaseType() == DatabaseType.POSTGRESQL) {
            // On PostgreSQL the allocation flag is handed to updateSequence; on other database
            // types it is applied directly below.
            updateSequence(trgconn, "OperatorShift", "ShiftId", udrIdFactory, tempSrcConnAllocated);  
        } else {
            if (tempSrcConnAllocated) {
                trgconn.close();

            }
        }
    }
    
}
