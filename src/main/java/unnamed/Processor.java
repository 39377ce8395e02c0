/*
 * Data record loaded for a date range and filters, then read for its count, types and status.
 */
package unnamed;

public interface Processor extends DataRecord {
    int getCount();

    void load(CalendarDate p0, CalendarDate p1, ProgressLogger p2, DocumentDateType p3, Value2 p4, FilterSettings p5) throws ProcessingException;

    int[] getTypes();

    @Override
    void addListener(RowFilter2 p0);

    DocumentType2 getStatus();
}
