/*
 * Extends RowCursor with first and last keys, the current record's date and a position.
 */
package unnamed;

public interface IndexedRowCursor extends RowCursor {

    Value2 getFirstKey();

    Value2 getLastKey();

    CalendarDate getCurrentRecord();

    int getPosition();
}
