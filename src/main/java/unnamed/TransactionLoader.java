/*
 * Reads a customer's loyalty transactions on a worker thread and flattens them into one row per
 * purchased item, sorted by date-time through TransactionComparator. Progress counts records, not
 * rows, and the panel reads error and transactions after waiting on the same progress object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TransactionLoader
    implements Runnable {
    
    Exception error;
    ArrayList transactions;
    ProgressLogger progress = null;
    final TransactionHistoryPanel owner;
    
    public TransactionLoader(TransactionHistoryPanel owner,
        final ProgressLogger progress) {
        
        error = null;
        transactions = new ArrayList();
        this.progress = null;
        
        this.owner = owner;
        this.progress = progress;
    }
    
    public void run() {
        
        int progressCount = 0;
        progress.setProgress(ProgressUnit.COUNT, progressCount);
        
        RefreshableView records = null;
        try {
            // Records without an Items table still advance the count: three records where the
            // middle one lacks Items and the others hold two and one items give progress 1, 2, 3
            // and three rows.
            records = owner.customerData.getLoyaltyTransactions();
            while (records.next()) {
                final FieldAccessor tra = records.getModel();
                if (tra.hasValue("Items")) {
                    final Value2 id = tra.getValue("Id");
                    final CalendarDate date = DateFactory.fromCompact(tra.getDate("Date"));
                    final int type = tra.getInteger("Type");
                    
                    final ValueList3 items = tra.getTable("Items");
                    for (int i = 0; i < items.size(); ++i) {
                        final FieldAccessor itmGrp = (FieldAccessor) items.getItem(i);
                        final String name = itmGrp.getString("ProductName");
                        final INumber quantity = TNumbersFactory.createNumber(itmGrp.getBigDecimal("ProductQuantity"));
                        transactions.add(new TransactionRow2(owner, id, date, name, type, quantity));
                    }
                }
                progress.setProgress(ProgressUnit.COUNT, ++progressCount);
            }
            Collections.sort(transactions, new TransactionComparator(this));
        }
        catch (final DataException cde) { error = cde; }
        catch (final Exception ex) { error = ex; }
        finally {
            // Progress is ended whether or not reading failed, and any exception is kept in error;
            // records stays null if fetching it threw, so only an opened set is closed.
            progress.end();
            if (records != null) { records.close(); }
        }
    }
}
