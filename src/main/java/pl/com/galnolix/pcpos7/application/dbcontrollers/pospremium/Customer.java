/*
 * Synchronizes customers, with their account synchronization rows when the accountsSync flag is
 * set, between the remote and local databases. The flag is fixed at construction. It is passed to
 * every count, export and import call and to the CustomerAccountTimestampSource given to the base.
 * When it is set, extractValue also considers the update and balance timestamps of each account
 * row. importRecord stores that combined timestamp through the base class, so a change to an
 * account alone still moves the recorded sync point.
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
import unnamed.ValueList3;
import unnamed.DataException;

class Customer extends PosPremiumDataExchange {

    /**
     * Holds the constructor's accountsSync argument and decides whether account data is counted,
     * exported, imported and timestamped.
     */
    private boolean accountsSync = false;
    
    Customer(final PosPremiumSynchronizer owner,
            final PosPremiumConnection remoteDb,
            final PosPremiumConnection localDb,
            final SyncDirection direction,
            final String name,
            final String dbName,
            final int containersTypes,
            final boolean accountsSync) {

        // The timestamp source is built with the same accountsSync value before this field is
        // assigned, because super(...) must run first.
        super(owner, remoteDb, localDb, direction, name, dbName, containersTypes, "Customer", new CustomerAccountTimestampSource(owner, dbName, accountsSync));
        this.accountsSync = accountsSync;
    }

    @Override
    public DbObjectType2 getType() {
        return DbObjectType2.CUSTOMER;
    }

    @Override
    public int compareRecord(CalendarDate keyValue) throws DetailedException {
        
        DbConnection connection = getConnection(isRemoteToLocal());
        try {
            // The count includes account changes only when accountsSync is set.
            return pl.com.galnolix.pos72db.CustomerDbFactory.countCustomersSinceLastUpdate(connection, keyValue, accountsSync);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openCursorByKey(CalendarDate keyValue) throws DetailedException {
        DbConnection connection = getConnection(isRemoteToLocal());
        
        try {
            // The export gets the accountsSync flag and the session provider along with fixed
            // flags and the start date.
            return pl.com.galnolix.pos72db.CustomerDbFactory.openChangedCustomersExport(connection, false ,accountsSync ,true,false, keyValue, PosPremiumDb.getSessionProvider());
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    @Override
    public void importRecords(FieldAccessor modelAccessor, DbConnection targetDb, DatabaseUpdateMode updateMode) throws DetailedException, DataException {

        try {
            // The factory receives the target server name, the direction and the owner's logger,
            // so it can apply direction-specific handling and log per customer.
            pl.com.galnolix.pos72db.CustomerDbFactory.synchronizeCustomer(
                    modelAccessor,
                    targetDb,
                    getServerName(!isRemoteToLocal()),
                    updateMode,
                    isMsSqlServer(),
                    PosPremiumDb.getSessionProvider(),
                    accountsSync,
                    isRemoteToLocal(),
                    owner.getLogger());

        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }
    
    @Override
    public CalendarDate extractValue(FieldAccessor record) throws DataException {

        // Starts from the base class's timestamp for the customer row.
        CalendarDate min = super.extractValue(record);
        
        // Despite its name, min ends up holding the latest date. For example, a base value of
        // 10:00 and one account row with lastupdate 10:05 and lastupdatebalance 09:00 give 10:05.
        if (accountsSync) {
            ValueList3 table = record.getTable("customeraccountsynch");

            for (int i = 0; i < table.size(); i++) {
                FieldAccessor item = (FieldAccessor) table.getItem(i);
                CalendarDate v = DateFactory.fromDate(item.getDate("lastupdate"));
                if (v.compareDates(min) > 0) {
                    min = v;
                }
                v = DateFactory.fromDate(item.getDate("lastupdatebalance"));
                if (v.compareDates(min) > 0) {
                    min = v;
                }
            }
        }
        return min;

    }
    
    @Override
    public void writeRecord(CalendarDate min, DbConnection connection) throws DetailedException, DataException {
        // Delegates unchanged to the base implementation.
        super.writeRecord(min,connection);
    }
    
    @Override
    public CalendarDate importRecord(FieldAccessor record, DbConnection connection) throws DetailedException, DataException {

        // The account-aware timestamp from extractValue is saved through the base saveRecord and
        // returned to the caller.
        CalendarDate min = extractValue(record);
        super.saveRecord(connection, min);
        return min;
    }
    
    @Override
    public boolean isEmpty() {
        try {
            // Counts all customers on the opposite side from epoch millisecond 0, with account
            // changes included when accountsSync is set; errors yield false.
            if (pl.com.galnolix.pos72db.CustomerDbFactory.countCustomersSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0), accountsSync) == 0) {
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
