/*
 * Synchronizes customer card formats by delegating every database step to CustomerCardFormatDao.
 * Counting and reading since a date use the connection chosen by isRemoteToLocal(), and the read
 * also receives the session provider. Each received format is written to the target connection
 * with the given update mode. isEmpty counts all formats on the opposite connection.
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

/**
 * Format karty klienta
 *
 */
class CustomerCardFormat extends PosPremiumDataExchange {

    /**
     * Format karty klienta
     */
    CustomerCardFormat(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            int containersTypes) {

        super(owner, remoteDb, localDb, direction, name, dbName, containersTypes,"CustomerCardFormat");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CUSTOMER_CARD_FORMAT;
    }

    @Override
    public int compareRecord(CalendarDate keyValue) throws DetailedException {
        // The DAO throws DetailedException itself, so no wrapping is needed. This count passes
        // false as its last flag, whereas isEmpty passes true.
        return CustomerCardFormatDao.countSinceLastUpdate(getConnection(isRemoteToLocal()), keyValue, false);
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {
        return CustomerCardFormatDao.readFormatsSince(getConnection(isRemoteToLocal()), keyValue, PosPremiumDb.getSessionProvider(), true);
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException {
         // updateMode and the session provider are forwarded to the DAO, and the fixed false flag
         // is passed through.
         CustomerCardFormatDao.writeFormat(targetDb, modelAccessor, updateMode, false,PosPremiumDb.getSessionProvider());
    }

    @Override
    public boolean isEmpty() {
        try {
            // Zero rows since epoch millisecond 0 on the opposite side means empty; a
            // DetailedException yields false.
            if (CustomerCardFormatDao.countSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0), true) == 0) {
                return true;
            }
        } catch (DetailedException e) {
            return false;
        }
        return false;
    }

}
