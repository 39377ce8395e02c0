/*
 * Synchronizes operator records through OperatorDbController. compareRecord counts operators
 * changed since a time, openCursorByKey lists them, and importRecords writes one record, passing
 * the server name for the negated direction flag and the isMsSqlServer flag. After each write that
 * returns normally, it enqueues an OperatorSyncListener on the synchronizer.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.DbObjectType2;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.RefreshableView;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.DataException;

class OperatorStore extends PosPremiumDataExchange {

    final PosPremiumSynchronizer owner18;

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.OPERATOR;
    }

    OperatorStore(PosPremiumSynchronizer owner, PosPremiumConnection localDb, PosPremiumConnection remoteDb, SyncDirection direction, String keyField, String typeId, int extraFlags) {
        super(owner, localDb, remoteDb, direction, keyField, typeId, extraFlags, "Operator");
        this.owner18 = owner;
    }

    @Override
    public int compareRecord(CalendarDate since) throws DetailedException {
        DbConnection conn = getConnection(isRemoteToLocal());
        return OperatorDbController.countOperatorsSince(conn, since);
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate since) throws DetailedException {
        DbConnection conn = getConnection(isRemoteToLocal());
        return OperatorDbController.listOperatorsUpdatedSince(conn, false, since);
    }

    @Override
    public void importRecords(FieldAccessor cursor, DbConnection connection, DatabaseUpdateMode updateMode) throws DetailedException, CauseWrappedException, DataException {
        try {
            OperatorDbController.writeOperator(connection, cursor, getServerName(!isRemoteToLocal()), updateMode, isMsSqlServer(), false);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(), ex);
        }
        // Runs only if writeOperator returned, so one listener is queued per record written.
        owner18.enqueue(new OperatorSyncListener(this));
    }

    @Override
    public boolean isEmpty() {
        try {
            DbConnection conn = getConnection(!isRemoteToLocal());
            // Counting from millisecond zero covers all operators; a failed count is reported as
            // not empty.
            return (OperatorDbController.countOperatorsSince(conn, DateFactory.fromMillis(0)) == 0);
        } catch (DetailedException ex) {
            return false;
        }
    }

}
