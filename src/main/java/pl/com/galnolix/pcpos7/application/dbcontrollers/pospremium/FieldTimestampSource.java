/*
 * Supplies a record's timestamp by reading the single date field named at construction and
 * converting it with DateFactory, with no fallback to other fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

class FieldTimestampSource implements ValueExtractor {

    final PosPremiumSynchronizer owner;

    private String fieldName = "";

    public FieldTimestampSource(PosPremiumSynchronizer owner, String fieldName) {
        this.owner = owner;
        this.fieldName = fieldName;
    }

    @Override
    public CalendarDate extractValue(FieldAccessor cursor) throws DataException {
        return DateFactory.fromDate(cursor.getDate(fieldName));
    }
}
