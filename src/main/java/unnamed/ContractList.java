/*
 * Keeps contract entries read from a DocumentService in three lists. documents is what the index
 * accessors read, allDocuments is the snapshot of the last reload, and filteredDocuments holds the
 * entries of that snapshot that are active and current today. reload fills all three and creates
 * the customer directory on first use, while load refills only documents. showAll and showFiltered
 * copy a snapshot back into documents. close releases the directory and needs a prior reload to
 * have created it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ContractList {

    private DocumentService source;
    private ArrayList documents;
    private ArrayList allDocuments;
    private ArrayList filteredDocuments;
    /**
     * Created by reload and read by each ContractEntry constructor; null before the first reload
     * and after close.
     */
    TransactionView2 customerDirectory;

    public ContractList(DocumentService source) {
        this.source = source;
        this.documents = new ArrayList();
        this.allDocuments = new ArrayList();
        this.filteredDocuments = new ArrayList();
    }

    public void load(Value2 productId, CalendarDate transactionDate) throws ProcessingException {
        try {
            // Only documents is rebuilt; the snapshots keep the last reload, so a later showAll or
            // showFiltered replaces this result.
            RefreshableView view = source.createStockIterator(productId, transactionDate);
            documents.clear();
            ContractEntry entry;
            // Reads while the view reports ready, then calls close at the end.
            while (view.next()) {
                FieldAccessor q = view.getModel();
                entry = new ContractEntry(this, q);
                documents.add(entry);
            }
            view.close();
        } catch (DbException error) {
            error.printStackTrace();
            throw new ProcessingException(error.getLocalizedMessage(), error);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new ProcessingException(ex.getLocalizedMessage(), ex);
        }
    }

    public INumber getPurchasePrice(Value2 productId) throws DocumentException {
        INumber r = null;

        // Every row of every listed contract is checked, and r is overwritten on each match, so
        // the last match wins. With 5.00 in the first contract and 4.50 in the second, the result
        // is 4.50; with no match it is null.
        if (documents != null) {
            for (int i = 0; i < documents.size(); i++) {
                try {
                    ValueList3 t = getDocument(i).getTable("DocItems");

                    for (int j = 0; j < t.size(); j++) {
                        FieldAccessor q = (FieldAccessor) t.getItem(j);

                        if (q.getValue("ProductId").compareTo(productId) == 0) {
                            r = TNumbersFactory.createNumber(q.getBigDecimal("PurchasePriceNetto"));
                        }
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                } catch (DbException f) {
                    f.printStackTrace();
                }
            }
        }

        return r;
    }

    public boolean containsProduct(Value2 productId) throws DocumentException {
        boolean r = false;

        if (documents != null) {
            for (int i = 0; i < documents.size(); i++) {
                try {
                    ValueList3 t = getDocument(i).getTable("DocItems");

                    for (int j = 0; j < t.size(); j++) {
                        FieldAccessor q = (FieldAccessor) t.getItem(j);

                        // The scan does not stop at the first match; the result is true if any row
                        // of any contract holds the product.
                        if (productId.compareTo(q.getValue("ProductId")) == 0) {
                            r = true;
                        }
                    }
                } catch (DataException ex) {
                    ex.printStackTrace();
                } catch (DbException f) {
                    f.printStackTrace();
                }
            }
        }

        return r;
    }

    public void reload() throws ProcessingException {
        try {
            // The directory and its filter flags are set only once, and later reloads reuse it.
            if (customerDirectory == null) {
                customerDirectory = source.getTransactionView();
                customerDirectory.setFilterFlags(true, true, true, true, true, true, true, true, true, 2, 2, 2);
            }

            RefreshableView view = source.getDocumentList();
            documents.clear();
            allDocuments.clear();
            filteredDocuments.clear();
            ContractEntry entry;
            while (view.next()) {
                FieldAccessor q = view.getModel();
                entry = new ContractEntry(this, q);
                documents.add(entry);
            }
            // The snapshot is taken before filtering, and documents still shows every entry just
            // read.
            allDocuments.addAll(documents);
            applyFilter();
            view.close();
        } catch (DbException error) {
            error.printStackTrace();
            throw new ProcessingException(error.getLocalizedMessage(), error);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new ProcessingException(ex.getLocalizedMessage(), ex);
        }
    }

    public void applyFilter() {
        filteredDocuments.clear();

        // An entry is kept when it is active, its end day is not before today and its start day is
        // not after today. An entry that starts and ends today is kept. Active entries need
        // non-null start and end, because isBefore reads both.
        Date d = new Date();

        for (int i = 0; i < allDocuments.size(); i++) {
            if (!((ContractEntry) allDocuments.get(i)).isActive()) {
                continue;
            }

            if (isBefore(((ContractEntry) allDocuments.get(i)).getEnd(), d)) {
                continue;
            }

            if (isBefore(d, ((ContractEntry) allDocuments.get(i)).getStart())) {
                continue;
            }
            
            filteredDocuments.add((ContractEntry) allDocuments.get(i));
        }
    }

    /**
     * Compares calendar days in local time: year, then month, then day of month, ignoring the time
     * of day. Day 5 at 23:00 against day 6 at 01:00 gives true; the same day gives false.
     */
    public static boolean isBefore(Date d1, Date d2) {
        if (d1.getYear() < d2.getYear()) {
            return true;
        }

        if (d1.getYear() > d2.getYear()) {
            return false;
        }

        if (d1.getMonth() < d2.getMonth()) {
            return true;
        }

        if (d1.getMonth() > d2.getMonth()) {
            return false;
        }
        
        if (d1.getDate() < d2.getDate()) {
            return true;
        }
        
        return false;
    }

    public void showFiltered() {
        documents.clear();
        documents.addAll(filteredDocuments);
    }

    public void showAll() {
        documents.clear();
        documents.addAll(allDocuments);
    }

    /**
     * Only documents is emptied; showAll or showFiltered can restore it from the snapshots.
     */
    public void clear() {
        documents.clear();
    }

    public int size() {
        return documents.size();
    }

    public String getName(int i) {
        return ((ContractEntry) documents.get(i)).getName();
    }

    public Date getStart(int i) {
        return ((ContractEntry) documents.get(i)).getStart();
    }

    public Date getEnd(int i) {
        return ((ContractEntry) documents.get(i)).getEnd();
    }

    /**
     * Each call reads the contract's full record from the source by its id.
     */
    public FieldAccessor getDocument(int i) throws DbException {
        return source.getDocument(((ContractEntry) documents.get(i)).contractId);
    }

    public String getCustomerName(int i) {
        return ((ContractEntry) documents.get(i)).getCustomerName();
    }

    public void close() {
        customerDirectory.unbindSource();
        customerDirectory = null;
    }
}
