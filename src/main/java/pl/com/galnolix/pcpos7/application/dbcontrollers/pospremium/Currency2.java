/*
 * Synchronizes currencies between the remote and local databases by delegating to
 * CurrencyDbFactory. The count and the read-since-date cursor use the connection picked by
 * isRemoteToLocal(). The read also receives the session provider. Import hands each record to
 * writeCurrency along with the target server's name, the update mode and the server-type flag.
 * isEmpty counts every currency on the opposite connection.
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

class Currency2 extends PosPremiumDataExchange {

    Currency2(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            final int containerType) {

        // The label passed to the base is "Currency", not the class name.
        super(owner, remoteDb, localDb, direction, name, dbName, containerType, "Currency");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CURRENCY;
    }

    @Override
    public int compareRecord(CalendarDate keyValue)
            throws DetailedException {

        try {
            // Only SqlParseException is caught; a DetailedException from getConnection passes
            // through.
            return pl.com.galnolix.pos72db.CurrencyDbFactory.countSinceLastUpdate(getConnection(isRemoteToLocal()), keyValue);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {
        DbConnection connection = getConnection(isRemoteToLocal());
        try {
            // The factory receives the session provider as well as the connection and the date.
            return pl.com.galnolix.pos72db.CurrencyDbFactory.readSince(PosPremiumDb.getSessionProvider(), connection,false, keyValue);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException, DataException {

        try {
            // The server name is taken from the side opposite to isRemoteToLocal(), the same side
            // isEmpty checks, and updateMode is forwarded unchanged.
            pl.com.galnolix.pos72db.CurrencyDbFactory.writeCurrency(modelAccessor, targetDb, getServerName(!isRemoteToLocal()), updateMode, isMsSqlServer(),false);

        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isEmpty() {

        try {
            // Zero rows updated since epoch millisecond 0 means empty; a DetailedException or
            // SqlParseException yields false.
            if (pl.com.galnolix.pos72db.CurrencyDbFactory.countSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0)) == 0) {
                return true;
            }
        } catch (DetailedException e) {
            return false;
        } catch (SqlParseException dbex) {
            return false;
        }
        return false;
    }
}
