/*
 * Synchronizes recipe ingredients through RecipeIngredientDao instead of its own SQL.
 * openCursorByKey returns either the DAO's cursor of changed ingredients or, when both DAO counts
 * find nothing since the given time, a one-record cursor holding a DeleteSynchronizedIngredient
 * packet. importRecords passes each record to the DAO's saveIngredientChange. Record timestamps
 * come from the clock rather than from a record field.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.CauseWrappedException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactoryProvider;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;

class IngredientStore extends PosPremiumDataExchange {

    final PosPremiumSynchronizer owner17;

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.INGREDIENT;
    }

    IngredientStore(PosPremiumSynchronizer owner, PosPremiumConnection localDb, PosPremiumConnection remoteDb, SyncDirection direction, String keyField, String typeId, int extraFlags) {
        super(owner, localDb, remoteDb, direction, keyField, typeId, extraFlags, "Ingredient");
        this.owner17 = owner;
    }

    @Override
    public int compareRecord(CalendarDate since) throws DetailedException {
        DbConnection conn = getConnection(isRemoteToLocal());
        return RecipeIngredientDao.countUpdatedCustomers(conn, since, true);
    }

    @Override
    public CalendarDate extractValue(FieldAccessor cursor) {
        // Each call yields the moment of reading, not a stored change time.
        return DateFactory.now();
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate since) throws DetailedException {
        DbConnection connection = getConnection(isRemoteToLocal());

        try {

            // Both counts, called with the false flag, must be zero for the packet; compareRecord
            // and isEmpty call the count with true instead.
            if (RecipeIngredientDao.countUpdatedCustomers(connection, since, false) == 0
                    && RecipeIngredientDao.countAllCustomers(connection, since, false) == 0) {

                // brak zmian - wysyłany jest pakiet usuwający zsynchronizowane składniki
                FieldStruct packet = new FieldStruct();
                // The packet has a null identifier and the given since time as LastUpdate, so it
                // names no ingredient.
                packet.setBoolean("DeleteSynchronizedIngredient", Boolean.valueOf(true));
                packet.setIdentifier("IngredientPacketId", UdrIdFactoryProvider.create().nullId());
                packet.setDate("LastUpdate", since.toJavaDate());

                return DataUtils.asCursor(packet);
            } else {
                return RecipeIngredientDao.queryUpdatedCustomers(connection, since, PosPremiumDb.getSessionProvider(), false);
            }

        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    @Override
    public void importRecords(FieldAccessor cursor, DbConnection connection, DatabaseUpdateMode updateMode) throws DetailedException, CauseWrappedException {
        // No transaction is opened here; the DAO gets the record, the target connection and the
        // session dialect.
        RecipeIngredientDao.saveIngredientChange(cursor, connection, false, PosPremiumDb.getSessionProvider());
    }

    @Override
    public boolean isEmpty() {
        try {
            DbConnection conn = getConnection(!isRemoteToLocal());
            // Counts from millisecond zero on the side opposite compareRecord's; a failed count
            // means not empty.
            return (RecipeIngredientDao.countUpdatedCustomers(conn, DateFactory.fromMillis(0), true) == 0);
        } catch (DetailedException ex) {
            return false;
        }
    }

}
