/*
 * Declares a row cursor that gives a Value2 key and a CalendarDate per row, plus hasNext.
 */
package unnamed;

public interface RowCursor {

    boolean hasNext();

    Value2 getKey();

    CalendarDate getRecord();
}
