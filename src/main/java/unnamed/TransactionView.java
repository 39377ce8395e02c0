/*
 * Declares the operations needed on the current sale. These cover reading totals, balance, lines
 * and positions, and selecting or deselecting items by product id. They also write point and money
 * amounts to a document line, process a rule, and update status text, flags, server info and the
 * display. Several accessors declare checked exceptions that callers must handle.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public interface TransactionView {
    RefreshableView getSettings();
    void applyAmounts( int docID, int lastLineNo, INumber pointsAmount, CalendarDate expirationDate, INumber moneyAmount);
    ReceiptLine7[] getItemsById( Integer id);
    ProductImport process( RuleDefinition rule, PointsSource source) throws ShiftException;
    CalendarDate getTransaction() throws MessageException;
    void  setTransaction( CalendarDate transDate);
    INumber getTotal() throws ShiftException;
    INumber getBalance() throws ServiceException3;
    ArrayList getLines();
    void  selectItems( Integer[] productIds);
    ArrayList getPositions();
    void  deselectItems( Integer[] productIds);
    void  setStatusText( String value);
    void  refresh();
    String describe( SaleDocument document);
    void  setFlags( boolean flag1, boolean flag2);
    void  reset();

    /**
     * Records the licence information and version that the loyalty server reported on ping.
     */
    void  setServerInfo( String licenseInfo, String serverVersion);
}
