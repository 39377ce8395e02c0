/*
 * Callback that receives line arrays and a date, and supplies dates and a name. Every method may
 * throw ImportException.
 */
package unnamed;

public interface ExchangeCallback {


    void onLines(DataRecord2[] lines) throws ImportException;

    void onDocument(CalendarDate dataRecord2) throws ImportException;

    CalendarDate getDocument() throws ImportException;

    CalendarDate getDocumentCopy() throws ImportException;

    String getName() throws ImportException;
}
