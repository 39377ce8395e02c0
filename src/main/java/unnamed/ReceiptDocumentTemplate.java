/*
 * Receipt document list. Its rows for a date range come from
 * applicationState.getDiscounts().multiplyAmount, and each row's identifier is read from the
 * delegate's receiptId column.
 */
package unnamed;

public class ReceiptDocumentTemplate extends DocumentListAdapter implements ReceiptReport {

    public ReceiptDocumentTemplate(ApplicationState applicationState) throws DataException {
        super(applicationState);
    }

    @Override
    RefreshableView fetchDocument(ApplicationState applicationState, CalendarDate fromDate, CalendarDate toDate, Value2 contextValue) throws ShiftException, DetailedException {
        return applicationState.getDiscounts().multiplyAmount(fromDate, toDate);
    }

    @Override
    public Value2 getIdAt(int row) throws DataException, ShiftException {
        return delegate.getIdentifier(row, "receiptId");
    }
}
