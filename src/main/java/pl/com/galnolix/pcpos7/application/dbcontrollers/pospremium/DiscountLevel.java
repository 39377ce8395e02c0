/*
 * Synchronizes discount levels by calling static count, read and write methods on FocusablePanel.
 * Counting and reading since a date use the connection picked by isRemoteToLocal(), and the read
 * also takes the session provider. Import writes only levels whose LevelNumber is below 10 and
 * skips the rest without error. isEmpty counts all levels on the opposite connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;

/**
 * Synchronizes discount levels through the DiscountLevel table access of FocusablePanel.
 */
class DiscountLevel extends PosPremiumDataExchange {

    /**
     * Poziom rabatów
     */
    DiscountLevel(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            int containersTypes) {

        // The label given to the base is "DiscountLevelId".
        super(owner, remoteDb, localDb, direction, name, dbName, containersTypes, "DiscountLevelId");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.DISCOUNT_LEVEL;
    }

    @Override
    public int compareRecord(CalendarDate keyValue) throws DetailedException {
        // The count passes false as its flag; isEmpty passes true for the same call.
        return FocusablePanel.countSinceLastUpdate(getConnection(isRemoteToLocal()), keyValue, false);
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {
        return FocusablePanel.readSinceLastUpdate(getConnection(isRemoteToLocal()), keyValue, true,PosPremiumDb.getSessionProvider());
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException {
        try {
            // The level number is read before any write, so a record without a readable
            // LevelNumber fails with nothing written.
            int levelNumber = modelAccessor.getInteger("LevelNumber");
            // Levels 0 to 9 are written. A level of 10 or higher is skipped and the call still
            // returns normally, so for example level 12 never reaches the target.
            if(levelNumber < 10){
                FocusablePanel.writeLevel(targetDb, modelAccessor, updateMode, false,PosPremiumDb.getSessionProvider());
            }

        } catch (DbConnectionException ex) {
            // A connection failure during the write is rewrapped with its message and cause.
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DataException ex) {
            // A missing or unreadable "LevelNumber" is reported to the caller.
            throw new DetailedException(ex.getMessage(), ex);
        }
    }
    
    @Override
    public boolean isEmpty() {
        try {
            // Counts all levels on the opposite side from epoch millisecond 0; zero means empty,
            // and a DetailedException yields false.
            if (FocusablePanel.countSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0), true) == 0) {
                return true;
            }
        } catch (DetailedException e) {
            return false;
        }
        return false;
    }
}
