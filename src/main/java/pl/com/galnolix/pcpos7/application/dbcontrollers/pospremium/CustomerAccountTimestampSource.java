/*
 * Gives a customer record's change time as the latest of its own date field and, when
 * includeAccounts is set, the lastupdate and lastupdatebalance of every row in its
 * customeraccountsynch table, so an account or balance change makes the customer count as changed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

class CustomerAccountTimestampSource implements ValueExtractor {

    final PosPremiumSynchronizer owner;

    private String fieldName = "";
    /**
     * When false, the account table is never read.
     */
    private boolean includeAccounts = false;

    public CustomerAccountTimestampSource(PosPremiumSynchronizer owner, String fieldName, boolean includeAccounts) {
        this.owner = owner;
        this.fieldName = fieldName;
        this.includeAccounts = includeAccounts;
    }

    @Override
    public CalendarDate extractValue(FieldAccessor cursor) throws DataException {
        CalendarDate max = DateFactory.fromDate(cursor.getDate(fieldName));
        if (this.includeAccounts) {
            ValueList3 accountTable = cursor.getTable("customeraccountsynch");
            for (int i = 0; i < accountTable.size(); i++) {
                FieldAccessor account = (FieldAccessor) accountTable.getItem(i);
                CalendarDate maxLastUpdate = DateFactory.fromDate(account.getDate("lastupdate"));
                // Only strictly later dates replace max; e.g. customer 10:00, account lastupdate
                // 11:00 and lastupdatebalance 10:30 give 11:00.
                if (maxLastUpdate.compareDates(max) > 0) {
                    max = maxLastUpdate;
                }
                maxLastUpdate = DateFactory.fromDate(account.getDate("lastupdatebalance"));
                if (maxLastUpdate.compareDates(max) > 0) {
                    max = maxLastUpdate;
                }
            }
        }
        return max;
    }
}
