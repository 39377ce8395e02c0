/*
 * Keeps a session's bill documents in two lists. allItems holds every document added since the
 * last reset, and currentItems holds only those added since the last clearCurrent. Adding and
 * removing touch both lists. toArray reads currentItems, while size, iteration and the amount
 * total read allItems.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillItemList implements Iterable<BillDocument> {
    /**
     * Handed to each BillDocument built by addTransaction; within this class only reset changes
     * it, setting it back to 0.
     */
    int sequence = 0;

    private ArrayList allItems = new ArrayList();
    private ArrayList currentItems = new ArrayList();

    void reset() {
        sequence = 0;
        allItems.clear();
        currentItems.clear();
    }

    void clearCurrent() {
        currentItems.clear();
    }

    /**
     * Copies currentItems into a typed array, casting each element; an empty current list gives an
     * empty array.
     */
    BillDocument[] toArray() {
        BillDocument[] result = new BillDocument[currentItems.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = (BillDocument) currentItems.get(i);

        return result;
    }

    void addTransaction(BillItemDef itemDef, DateRange2 dr, PrepaidRecord pr, int index, INumber amount,
            INumber charge, INumber commission, INumber overall, String cashier) {

        BillDocument item = new BillDocument(dr, pr, index, sequence, itemDef, amount, charge, commission, overall, cashier);
        allItems.add(item);
        currentItems.add(item);
    }

    void addLoadedTransaction(BillItemDef itemDef, VoucherRecord vr, INumber amount,
            INumber charge, INumber commission, INumber overall, String cashier) {

        BillDocument item = new BillDocument(vr, itemDef, amount, charge, commission, overall, cashier);
        allItems.add(item);
        currentItems.add(item);
    }

    /**
     * Removal uses equals and drops only the first match from each list.
     */
    void removeItem(BillDocument item) {
        allItems.remove(item);
        currentItems.remove(item);
    }

    /**
     * Sums getAmount over allItems starting from ZERO, so items hidden by clearCurrent still
     * count; amounts 10 and 2.50 give 12.50.
     */
    INumber getTotalAmount() {
        INumber result = TNumbersFactory.ZERO;

        for (BillDocument td : (ArrayList<BillDocument>) allItems)
            result = result.add(td.getAmount());

        return result;
    }

    int size() {
        return allItems.size();
    }

    @Override
    public Iterator iterator() {
        return allItems.iterator();
    }

}
