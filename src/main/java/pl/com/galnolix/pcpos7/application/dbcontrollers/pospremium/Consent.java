/*
 * Synchronizes consent records between the remote and local databases through the
 * PosPremiumDataExchange hooks. compareRecord and openCursorByKey query the side chosen by
 * isRemoteToLocal() for rows updated since the sync date. importRecords saves one incoming record
 * into the given target connection. isEmpty checks the opposite side for any rows at all. Each
 * method that opens its own connection closes it in a finally block.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.DataException;

class Consent extends PosPremiumDataExchange {

    Consent(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            final int containerType) {

        super(owner, remoteDb, localDb, direction, name, dbName, containerType, "Consent");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CONSENT;
    }

    @Override
    public int compareRecord(CalendarDate syncDate) throws DetailedException {
        // Starting at null lets the finally block skip close() when getConnection itself failed.
        DbConnection connection = null;
        try {
            connection = getConnection(isRemoteToLocal());
            return pl.com.galnolix.pos72db.Consent.countSinceLastUpdate(connection,syncDate);
        } catch (Exception ex) {
            // Every exception becomes a DetailedException that carries only the message; the cause
            // is not attached.
            throw new DetailedException(ex.getMessage());
        } finally {
            if(connection!=null){connection.close();}
        }
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate syncDate) throws DetailedException {
        DbConnection connection = null;
        try {
            connection = getConnection(isRemoteToLocal());
            // Only SqlParseException is translated here; a DetailedException thrown by
            // getConnection passes through unchanged.
            return pl.com.galnolix.pos72db.Consent.findSinceLastUpdate(connection,syncDate);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), "");
        } finally {
            if(connection!=null){connection.close();}
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException, DataException {
        pl.com.galnolix.pos72db.Consent record = new pl.com.galnolix.pos72db.Consent(modelAccessor);
        try {
            // This save also receives the isMsSqlServer() flag; updateMode is not used by this
            // import.
            record.saveRecord(true, isMsSqlServer(), targetDb,false);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), "");
        }

    }

    @Override
    public boolean isEmpty() {

        DbConnection connection = null;
        try {
            // Reads the side opposite to the one compareRecord counts.
            connection = getConnection(!isRemoteToLocal());
            // A start date of epoch millisecond 0 counts every row updated after the epoch, so
            // zero means there is nothing to send.
            if (pl.com.galnolix.pos72db.Consent.countSinceLastUpdate(connection, DateFactory.fromMillis(0)) == 0) {
                return true;
            }
        } catch (DetailedException e) {
            // Errors are only printed and control falls through to return false, so a failed check
            // reads as not empty.
            e.printStackTrace();
        } catch (SqlParseException dbex) {
            dbex.printStackTrace();
        } finally {
            if(connection!=null){connection.close();}
        }

        return false;
    }
}
