/*
 * Synchronizes countries between the remote and local databases through the PosPremiumDataExchange
 * hooks. The outgoing view is not returned straight from the database. openCursorByKey reads every
 * changed country, copies each row into a mutable structure, and adds a CountryIdExt looked up
 * through the session provider. It then returns a cursor over that in-memory list. Imports save
 * each received country record directly, and isEmpty counts all rows on the opposite connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.CalendarDate;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;

class Country extends PosPremiumDataExchange {

    Country(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            int containersTypes) {

        super(owner, remoteDb, localDb, direction, name, dbName, containersTypes, "Country");
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.COUNTRY;
    }

    @Override
    public int compareRecord(CalendarDate keyValue) throws DetailedException {
        try {
            // A SqlParseException is rewrapped with its localized message and cause; a
            // DetailedException from getConnection propagates directly.
            return pl.com.galnolix.pos72db.Country.countSinceLastUpdate(getConnection(isRemoteToLocal()),keyValue,true);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {

        // Obtained outside the try, so a DetailedException from getConnection escapes without
        // being rewrapped.
        DbConnection connection = getConnection(isRemoteToLocal());
        try {

            ArrayList<FieldAccessor> buffer = new ArrayList();
            RefreshableView cursor = pl.com.galnolix.pos72db.Country.queryModifiedSince(connection,false, keyValue, true);
            while(cursor.next()){
                // The cursor row is copied to a mutable FieldStruct because an extra field is
                // added to it.
                FieldStruct country = DataUtils.toMutable(cursor.getModel());
                Integer countryId = DataUtils.toInt(country.getObject("CountryId"));
                // The external id comes from the session provider for this CountryId; a failing
                // lookup aborts the whole read through the catch below.
                int extId = PosPremiumDb.getSessionProvider().getCountryIdExt(countryId);
                country.setInteger("CountryIdExt", extId);
                buffer.add(country);
            }
            // The database cursor is closed once it has been fully buffered. The returned cursor
            // walks the in-memory list, so it does not depend on the closed one.
            cursor.close();
            return DataUtils.asCursor(buffer);

        } catch (Throwable ex) {
            throw new DetailedException(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException {
        try {
            pl.com.galnolix.pos72db.Country primary = new pl.com.galnolix.pos72db.Country(modelAccessor);
            // updateMode is not used; the country is saved the same way in every mode.
            primary.save(true, targetDb,false);
        } catch (Throwable ex) {
            throw new DetailedException(ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public boolean isEmpty() {

        try {
            // Counting from epoch millisecond 0 on the opposite side covers all rows; any error
            // also yields false.
            if (pl.com.galnolix.pos72db.Country.countSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0), true) == 0) {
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
