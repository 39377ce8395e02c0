/*
 * Shows the non-deleted sale lines of an ItemSource6 as a name-sorted list whose rows are Value
 * wrappers around source indices. Filters and conditions narrow that list through rebuildVisible.
 * notifyValues patches the list when the source reports changed indices, then posts a
 * ListRefreshTask3 to the event queue if setSort has set a listener. The constructor registers
 * this object with the source, and reset undoes that registration and drops the listener.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;

class ProductGroupList implements ReportContext {

    /**
     * ProductGroupComparator reads this field directly to resolve row indices to sale lines.
     */
    ItemSource6 source = null;
    /**
     * Holds the source indices of the rows currently shown, in display order; every row number r
     * passed to the public methods indexes this list, not the source.
     */
    private ArrayList visible = new ArrayList();
    /**
     * A line stays visible only when no filter in this list accepts its group id.
     */
    private ArrayList filters = new ArrayList();
    private String sortKey="";
    private boolean sortAscending=true;
    /**
     * setSort sets this field, and ListRefreshTask3 reads it and calls clearAll on it.
     */
    SortSpec listener = null;
    private ConditionList conditions = new ConditionList();

    /**
     * Starts with every non-deleted line sorted ascending by name, with no filters or conditions,
     * then subscribes to the source's change notifications.
     */
    ProductGroupList(ItemSource6 objList) {
        this.source=objList;
        visible.clear();
        for (int i=0;i<source.getSaleLineCount();i++) {
            if (!source.isDeleted(i)) visible.add(ConditionFactory.createValue(i));
        }
        Collections.sort(visible, new ProductGroupComparator(this, true));
        source.addSaleLineListener(this);
    }
    
    /**
     * Conditions and sort direction survive; only the filters, the subscription and the listener
     * are dropped.
     */
    public void reset() {
        filters.clear();
        source.removeSaleLineListener(this);
        listener=null;
    }

    public synchronized int getCount() {
        return visible.size();
    }

    public synchronized Value2 getValue(int r) {
        // Translates display row r to its source index, then asks that line for its id; an r
        // outside 0..getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
        return source.getSaleLine(((Value)visible.get(r)).getValue()).getProductGroupId();
    }

    public synchronized String getLabel(int r) {
        return source.getSaleLine(((Value)visible.get(r)).getValue()).getName();
    }

    public void setSort(SortSpec listener) {
        this.listener = listener;
    }

    /**
     * Drops every filter but keeps the conditions; clear does the reverse.
     */
    public void refresh() {
        filters.clear();
        rebuildVisible();
    }

    /**
     * Filters accumulate until refresh or reset, and each call adds one and rebuilds.
     */
    public void setFilter(ReceiptItemFilter filter) {
        filters.add(filter);
        rebuildVisible();
    }

    public synchronized void notifyValues(long[] values) {
        // drop entries that became deleted, add new ones not yet visible
        boolean found=false;
        // Each reported index is searched across the whole visible list. A shown index stays
        // unless the source now marks it deleted, and an index not yet shown is appended only if
        // it is live. Example: for values {4, 9}, where 4 is shown but now deleted and 9 is new
        // and live, 4 is removed and 9 appended.
        for (int j=0;j<values.length;j++) {
            found=false;
            for (int i=0;i<visible.size();i++) {
                if (((Value)visible.get(i)).getValue()==values[j]) {
                    if (source.isDeleted((int)values[j]))  visible.remove(i);
                    found=true;
                }
            }
            if (!found) {
                if (!source.isDeleted((int)values[j]))  {
                    visible.add(ConditionFactory.createValue((int)values[j]));
                }
            }
        }
        // Re-sorts with the current direction, as rebuildVisible does.
        Collections.sort(visible, new ProductGroupComparator(this, sortAscending));
        // The refresh runs later on the Swing event thread, outside this lock, and only when a
        // listener is set.
        if (listener!=null) EventQueue.invokeLater(new ListRefreshTask3(this));
    }

    public void clear() {
        conditions.clear();
        rebuildVisible();
    }

    public void removeCondition(String key) {
        // Rebuilds only when ConditionList reports that it removed something.
        if (!conditions.removeCondition(key)) return;
        rebuildVisible();
    }

    /**
     * Scans rows in display order and returns the first match, so the result depends on the sort
     * direction; key is not used. Example: for rows Apple, Banana, Bar and text "ba", a prefix
     * search returns 1, while exactMatch needs the whole name, ignoring case.
     */
    public synchronized int indexOfValue(String key, String text, boolean exactMatch) {
        int result=-1;
        for (int i=0;i<visible.size();i++) {
            if (exactMatch) {
                if (source.getSaleLine(((Value)visible.get(i)).getValue()).getName().compareToIgnoreCase(text)==0) return i;
            } else {
                if (source.getSaleLine(((Value)visible.get(i)).getValue()).getName().toUpperCase().startsWith(text.toUpperCase())) {
                    return i;
                }
            }
        }
        return result;
    }

    public void addCondition(String key, ComparisonOperator conditionOperator, String text) {
        // Rebuilds only when ConditionList reports that it added the condition.
        if (!conditions.addCondition(key, conditionOperator, text)) return;
        rebuildVisible();
    }

    /**
     * Resorts at once; the comparator always orders by name, so f changes only what getKey
     * reports.
     */
    public synchronized void setFlag(String f, boolean ascending) {
        this.sortAscending=ascending;
        Collections.sort(visible, new ProductGroupComparator(this, sortAscending));
        this.sortKey=f;
    }

    public String getKey() {
        return sortKey;
    }

    private synchronized void rebuildVisible() {
        boolean all=true;
        ArrayList temp = new ArrayList();
        visible.clear();
        // A deleted line is skipped outright, and a single filter whose accept returns true for
        // the line's group id excludes it.
        for (int i=0;i<source.getSaleLineCount();i++) {
            all=false;
            if (!source.isDeleted(i)) {
                all=true;
                for (int f=0;f<filters.size();f++) {
                    if (((ReceiptItemFilter)filters.get(f)).accept(source.getSaleLine(i).getProductGroupId())) { 
                        all=false;
                        break;
                    }
                }
                if (all) visible.add(ConditionFactory.createValue(i));
            }
        }
        
        // Each item of each condition narrows the rows left by the one before, so a row must pass
        // all of them, and every comparison ignores case. Example: for names Apple, Melon and Nut,
        // GT "m" keeps Melon and Nut, while LT "m" keeps Apple.
        for (int r=0;r<conditions.size();r++) {
            for (int c=0;c<conditions.getCondition(r).getItemCount();c++) {
                String text = conditions.getCondition(r).getItem(c).getValue();
                ComparisonOperator conditionOperator = conditions.getCondition(r).getItem(c).getOperator();
                // temp takes a snapshot of the current rows, so visible can be cleared and
                // refilled from it.
                temp.clear();
                for (int i=0;i<visible.size();i++) {
                    temp.add(ConditionFactory.createValue(((Value)visible.get(i)).getValue()));
                }
                visible.clear();
                switch (conditionOperator) {
                    case EQ:
                        for (int j=0;j<temp.size();j++) {
                            if (source.getSaleLine(((Value)temp.get(j)).getValue()).getName().equalsIgnoreCase(text)) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    case NOTEQ:
                        for (int j=0;j<temp.size();j++) {
                            if (!source.getSaleLine(((Value)temp.get(j)).getValue()).getName().equalsIgnoreCase(text)) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    case GT:
                        for (int j=0;j<temp.size();j++) {
                            if (source.getSaleLine(((Value)temp.get(j)).getValue()).getName().compareToIgnoreCase(text)>0) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    case GTE:
                        for (int j=0;j<temp.size();j++) {
                            if (source.getSaleLine(((Value)temp.get(j)).getValue()).getName().compareToIgnoreCase(text)>=0) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    case LT:
                        for (int j=0;j<temp.size();j++) {
                            if (source.getSaleLine(((Value)temp.get(j)).getValue()).getName().compareToIgnoreCase(text)<0) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    case LTE:
                        for (int j=0;j<temp.size();j++) {
                            if (source.getSaleLine(((Value)temp.get(j)).getValue()).getName().compareToIgnoreCase(text)<=0) {
                                visible.add(ConditionFactory.createValue(((Value)temp.get(j)).getValue()));
                            }
                        }
                        break;
                    // Both sides are upper-cased, so "ELO" matches Melon.
                    case CONTAINS:
                        for (int i=0;i<temp.size();i++) {
                            if (source.getSaleLine(((Value)temp.get(i)).getValue()).getName().toUpperCase().contains(text.toUpperCase())) 
                                visible.add(ConditionFactory.createValue(((Value)temp.get(i)).getValue()));
                        }
                        break;
                }
            }
        }
        // Rebuilding keeps the direction that setFlag chose.
        Collections.sort(visible, new ProductGroupComparator(this, sortAscending));
    }
    
}
