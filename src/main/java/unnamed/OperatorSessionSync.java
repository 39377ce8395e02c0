/*
 * Synchronises OperatorSession rows keyed by OperatorId, ShiftId and SessionId. saveSessionRecord
 * stores a table's last-update time in LastUpdateStore, and selectSessions returns only rows
 * changed after the stored time. applyChange updates a row already found by its keys or otherwise
 * goes through updateOrInsertChecked, and on PostgreSQL then advances the SessionId sequence.
 * saveRow checks that the referenced operator shift exists in the target.
 */
package unnamed;

class OperatorSessionSync extends AbstractTableChecker {

    OperatorSessionSync() {
        super(new String[]{"OperatorId", "ShiftId", "SessionId"});
        updateOnly = true;
    }

    public void saveSessionRecord(CalendarDate lastUpdate, DbConnection trgConn, String tableName, boolean tempTrgConnAllocated) throws DetailedException, DataException {
        try {
            pl.com.galnolix.pos72db.LastUpdateStore.writeUpdateTime(trgConn, tableName, lastUpdate, true, tempTrgConnAllocated);
        } catch (SqlParseException e) {
            // SqlParseException is rewrapped so callers only handle DetailedException and
            // DataException.
            throw new DetailedException(e.getMessage(), e);
        }
    }

    public RefreshableView selectSessions(DbConnection trgconn, boolean tempSrcConnAllocated) throws SqlParseException {
        // Only rows whose LastUpdate is later than the time stored for OperatorSession are
        // returned; the allocation flag goes to readIterator, not to the time lookup.
        return DbFactory.readIterator(trgconn, "SELECT * FROM OperatorSession WHERE LastUpdate > ?", DbFactory.objectParamList(pl.com.galnolix.pos72db.LastUpdateStore.getUpdateTime(trgconn, "OperatorSession", false)), (RowTransformer) null, tempSrcConnAllocated);
    }

    @Override
    boolean saveRow(DbConnection conn, FieldAccessor row, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException {
        try {
            boolean value = true;
            // Source and target column lists are identical here; the row keeps true unless
            // allKeysPresent reports both columns and no OperatorShift row matches them.
            String tab1[] = {"OperatorId", "ShiftId"};
            String tab2[] = {"OperatorId", "ShiftId"};
            if (allKeysPresent(row, tab1)) {
                if (!existsForeignKey(conn, "OperatorShift", row, tab1, tab2, udrIdFactory, false)) {
                    value = false;
                }
            }
            return value;
        } finally {
            if (tempSrcConnAllocated) {
                conn.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection srcConn, DbConnection trgConn, FieldAccessor src, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        try {
            if (SynchronizeRow.existsByKeys(trgConn, "OperatorSession", src, getKeyNames(), udrIdFactory, false)) {
                updateRowByKeys(trgConn, "OperatorSession", src, udrIdFactory, false, false);
            } else {
                updateOrInsertChecked(srcConn, trgConn, "OperatorSession", src, udrIdFactory, SynchronizeDoc.suppressTriggers, false);
            }
            if (trgConn.getDatabaseType() == DatabaseType.POSTGRESQL) {
                clearRows(trgConn, udrIdFactory, false);
            }
        } finally {
            // Only the target connection is closed in this method; srcConn is not closed here.
            if (tempSrcConnAllocated) {
                trgConn.close();
            }

        }
    }

    @Override
    public void applyRow(DbConnection trgConn, FieldAccessor dst, UdrIdFactory udrIdFactory, boolean tempTrgConnAllocated) throws PosPremiumException, DataException {
        deleteRow(trgConn, "OperatorSession", dst, udrIdFactory, tempTrgConnAllocated);
    }

    @Override
    void clearRows(DbConnection trgconn, UdrIdFactory udrIdFactory, boolean tempSrcConnAllocated) throws PosPremiumException, DataException {
        updateSequence(trgconn, "OperatorSession", "SessionId", udrIdFactory, tempSrcConnAllocated);
    }

}
