/*
 * Synchronizes consent texts between the remote and local databases in the same way as the consent
 * exchange. Counting and cursor reads go to the connection picked by isRemoteToLocal(), and
 * imports write one record per call into the target connection. The emptiness check looks at the
 * opposite connection. Every method that obtains a connection itself releases it in a finally
 * block, whether or not the query succeeds.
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

class ConsentText extends PosPremiumDataExchange {

    ConsentText(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            final int containerType) {
        super(owner, remoteDb, localDb, direction, name, dbName, containerType, "ConsentText");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CONSENT_TEXT;
    }

    @Override
    public int compareRecord(CalendarDate syncDate) throws DetailedException {
        // Kept null until obtained, so the finally block closes only a connection that was really
        // opened.
        DbConnection connection = null;
        try {
            connection = getConnection(isRemoteToLocal());
            return pl.com.galnolix.pos72db.ConsentText.countSinceLastUpdate(connection,syncDate);
        } catch (Exception ex) {
            // The original exception is dropped; only its message reaches the DetailedException.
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
            // Only a SqlParseException is converted. A DetailedException from getConnection
            // propagates as is.
            return pl.com.galnolix.pos72db.ConsentText.findSinceLastUpdate(connection,syncDate);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), "");
        } finally {
            if(connection!=null){connection.close();}
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException, DataException {
        pl.com.galnolix.pos72db.ConsentText record = new pl.com.galnolix.pos72db.ConsentText(modelAccessor);
        try {
            // Uses save(...) rather than the saveRecord(...) call that Consent uses, and passes no
            // server-type flag. updateMode is ignored.
            record.save(true, targetDb,false);
        } catch (SqlParseException ex) {
            // The stack trace is printed before wrapping because the DetailedException created
            // here does not carry the cause.
            ex.printStackTrace();
            throw new DetailedException(ex.getMessage(), "");
        }
    }

    @Override
    public boolean isEmpty() {

        DbConnection connection = null;
        try {
            connection = getConnection(!isRemoteToLocal());
            // Counting from epoch millisecond 0 covers all rows on the opposite side, so a result
            // of 0 means the table is empty there.
            if (pl.com.galnolix.pos72db.ConsentText.countSinceLastUpdate(connection, DateFactory.fromMillis(0)) == 0) {
                return true;
            }
        } catch (DetailedException e) {
            // Errors are printed and treated as not empty, via the final return false.
            e.printStackTrace();
        } catch (SqlParseException dbex) {
            dbex.printStackTrace();
        } finally {
            if(connection!=null){connection.close();}
        }
        return false;
    }
}
