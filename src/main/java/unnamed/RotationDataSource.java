/*
 * Opens the record stream a rotation run reads; RotationTask casts each element to RotationRecord.
 */
package unnamed;

import java.util.Iterator;

public interface RotationDataSource {
    Iterator openIterator(CalendarDate extractAsOf, CalendarDate fromDate, RotationFilter filter, Value2[] units) throws SqlParseException;
}
