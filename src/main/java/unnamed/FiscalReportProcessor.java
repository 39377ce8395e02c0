/*
 * Serves fiscal-report documents to a document list. A fetch asks the session's discounts object
 * for a result built from the date range. Row ids come from the delegate's FiscalReportId column,
 * and listeners are registered on the delegate.
 */
package unnamed;

public class FiscalReportProcessor extends DocumentListAdapter implements ProductLookup {

    public FiscalReportProcessor(ApplicationState session) throws DataException {
        super(session);
    }

    @Override
    public RefreshableView fetchDocument(ApplicationState session, CalendarDate from, CalendarDate to, Value2 fiscalReportId) throws ShiftException, DetailedException {
        ReceiptEditor4 dd = session.getDiscounts();
        return dd.calcLine(from, to);
    }

    @Override
    public Value2 getIdAt(int row) throws DataException, ShiftException {
        // The row is passed unchanged, so it must be valid for the delegate's data.
        return delegate.getIdentifier(row, "FiscalReportId");
    }

    @Override
    public void addListener(RowFilter2 listener) {
        delegate.addListener(listener);
    }
}
