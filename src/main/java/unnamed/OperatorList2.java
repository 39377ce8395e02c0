/*
 * Filtered, sorted view over an operator source that serves rows to lists and tables. items holds
 * Value wrappers of source indexes, and each row accessor maps a row through them to the source's
 * operator. rebuild recomputes the rows from the source, the pending filters and the condition
 * list, and runs after each method that changes those inputs; setFlag only re-sorts. notifyValues
 * instead patches rows on a background thread, and the SortSpec given to setSort is told when that
 * ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

class OperatorList2 implements DriverList {

    /**
     * Name recorded by setFlag and returned by getKey; the sort itself always goes by login.
     */
    private String sortKey = "";
    /**
     * Row entries as Value objects holding source indexes. It is a copy-on-write list, so the
     * reload thread can change it while other code iterates a snapshot.
     */
    CopyOnWriteArrayList items;
    OperatorSource source;
    /**
     * Sort direction reused by rebuild and by the reload task; true until setFlag changes it.
     */
    boolean sortAscending;
    /**
     * Login conditions applied in rebuild; changed through addCondition, removeCondition and
     * clear.
     */
    private ConditionList filters;
    /**
     * Told through clearAll after a background reload; null until setSort, and null again after
     * close.
     */
    SortSpec listener;
    /**
     * ReceiptItemFilter objects added by setFilter; an operator whose id any of them accepts is
     * left out of the rows.
     */
    private ArrayList pending;

    @Override
    public void close() {
        // Filters are dropped, the list unregisters from the source, and then the listener is
        // forgotten, so a reload that finishes later skips the notification.
        pending.clear();
        source.onDetach(this);
        listener = null;
    }

    @Override
    public Role2 getRole(int index) {
        // The row index is mapped through items to a source index; each row accessor below does
        // the same and differs only in the operator field it reads.
        return source.getOperator(((Value)items.get(index)).getValue()).getRole();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public String getSortKey(int index) {
        // getSortKey returns the description, getHint the surname and getSubtitle the first name.
        return source.getOperator(
            ((Value)items.get(index)).getValue()).getDescription();
    }

    @Override
    public String getHint(int index) {
        return source.getOperator(
            ((Value)items.get(index)).getValue()).getSurname();
    }

    @Override
    public String getSubtitle(int index) {
        return source.getOperator(
            ((Value)items.get(index)).getValue()).getFirstName();
    }

    @Override
    public Value2 getValue(int index) {
        // Returns the operator id, which indexOf compares against.
        return source.getOperator(
            ((Value)items.get(index)).getValue()).getOperatorId();
    }

    @Override
    public boolean isSelected(int index) {
        // Selection state is the operator's active flag.
        return source.getOperator(
            ((Value)items.get(index)).getValue()).isActive();
    }

    @Override
    public boolean isReadOnly(int index) {
        return false;
    }

    /**
     * Linear scan in current row order that returns the first row whose id compares equal; for
     * example, with rows for ids 7, 3 and 9, asking for 3 returns 1. Not finding the id throws
     * rather than returning -1, and a DataException from a comparison is rethrown wrapped.
     */
    public int indexOf(Value2 opId) throws OperatorException {
        for (int ix = 0; ix < size(); ix++) {
            try {
                if (getValue(ix).compareTo(opId) == 0) {
                    return ix;
                }
            } catch (DataException e) {
                throw new OperatorException("Błąd podczas szukania identyfikatora", e);
            }
        }
        throw new OperatorException("Identyfikator nie został znaleziony");
    }

    @Override
    public String getTitle(int index) {
        return source.getOperator(
            ((Value)items.get(index)).getValue()).getLogin().asString();
    }

    @Override
    public void setSort(SortSpec value) {
        listener = value;
    }

    @Override
    public int indexOfValue(String name, String value, boolean exactSearch) {
        int index = -1;
        // Returns the first match in current sorted order, or -1. Exact mode compares the whole
        // login ignoring case; otherwise it is a case-insensitive prefix test, so "an" finds
        // "Anna".
        for (int i = 0; i < items.size(); i++) {
            if (exactSearch) {
                if (source.getOperator(((Value)items.get(i)).getValue()).
                    getLogin().asString().compareToIgnoreCase(value) == 0) {
                    index = i;
                    return index;
                }
            } else {
                if (source.getOperator(((Value)items.get(i)).getValue()).
                    getLogin().asString().toUpperCase().startsWith(value.toUpperCase())) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    public void refresh() {
        // Only the pending filters are dropped; conditions stay in effect for the rebuild.
        pending.clear();
        rebuild();
    }

    // DriverList's reload is the same rebuild as refresh.
    public void reload() {
        refresh();
    }

    public void setFilter(ReceiptItemFilter filter) {
        // Filters accumulate across calls and each call rebuilds at once; only refresh or close
        // remove them.
        pending.add(filter);
        rebuild();
    }

    public void notifyValues(long[] values) {
        // Starts a new thread on each call, so this returns at once; the task edits items directly
        // and does not reapply pending filters or conditions.
        new Thread(new OperatorReloadTask(this, values),
                   "Operator update").start();
    }

    public void clear() {
        // Clears the conditions but keeps the pending filters, the reverse of refresh.
        filters.clear();
        rebuild();
    }

    public void removeCondition(String operand) {
        // Rebuilds only when the condition list reports a change; addCondition below does the
        // same.
        if (!filters.removeCondition(operand)) {
            return;
        }

        rebuild();
    }

    public void addCondition(String operand, ComparisonOperator operator,
                             String value) {
        if (!filters.addCondition(operand, operator, value)) {
            return;
        }

        rebuild();
    }

    public void setFlag(String name, boolean value) {
        // The direction is stored before sorting so that later rebuilds and reloads keep it; the
        // name is only recorded.
        sortAscending = value;
        Collections.sort(items, new OperatorComparator(this, value));
        sortKey = name;
    }

    public String getKey() {
        return sortKey;
    }

    /**
     * Rebuild order: take non-enabled source entries, drop those matched by any pending filter,
     * apply each condition in turn, then sort in the direction held in sortAscending.
     */
    private void rebuild() {
        items.clear();
        // Scratch copy reused by every condition pass below.
        ArrayList tmp = new ArrayList();

        for (int i = 0; i < source.size(); i++) {
            boolean found = false;
            if (!source.isEnabled(i)) {
                // An entry is excluded when at least one pending filter accepts its id; with no
                // filters, every non-enabled entry is kept.
                for (int j = 0; j < pending.size(); j++) {
                    if (((ReceiptItemFilter)pending.get(j)).accept(source.getOperator(i).getOperatorId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    items.add(ConditionFactory.createValue(i));
                }
            }
        }


        // Each item of each condition narrows the result of the one before, so they combine as
        // AND; for example, GTE "b" and then LT "d" keeps "bob" and "carl" but not "dan".
        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.getCondition(i).getItemCount(); j++) {
                String value = filters.getCondition(i).getItem(j).getValue();
                ComparisonOperator op = filters.getCondition(i).getItem(j).
                    getOperator();
                // Current rows are copied into tmp and items is emptied, so the switch refills
                // items with only the entries that pass.
                tmp.clear();
                for (int k = 0; k < items.size(); k++) {
                    tmp.add(ConditionFactory.createValue(((Value)items.get(k)).getValue()));
                }
                items.clear();
                switch (op) {
                // Every comparison here is on the login, ignoring case.
                case EQ:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).getLogin().asString().
                            equalsIgnoreCase(value)) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                case NOTEQ:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (!source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            equalsIgnoreCase(value)) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                // Ordering is lexicographic: with value "m", "Marta" passes GT because it extends
                // an equal prefix, while "M" equals "m" and passes only EQ, GTE or LTE.
                case GT:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            compareToIgnoreCase(value) > 0) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                case GTE:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            compareToIgnoreCase(value) >= 0) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                case LT:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            compareToIgnoreCase(value) < 0) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                case LTE:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            compareToIgnoreCase(value) <= 0) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                // Substring test after upper-casing both sides.
                case CONTAINS:
                    for (int k = 0; k < tmp.size(); k++) {
                        if (source.getOperator(((Value)tmp.get(k)).getValue()).
                            getLogin().asString().
                            toUpperCase().
                            contains(value.toUpperCase())) {
                            items.add(ConditionFactory.createValue(((Value)tmp.get(k)).getValue()));
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }

        // Re-sorts in the direction held in sortAscending, as last set by setFlag.
        Collections.sort(items, new OperatorComparator(this, sortAscending));
    }

    /**
     * Starts with every non-enabled source entry, no filters or conditions and ascending order. It
     * sorts by login before registering with the source through onAttach; close reverses that
     * registration with onDetach.
     */
    OperatorList2(OperatorSource list) {
        pending = new ArrayList();
        listener = null;
        filters = new ConditionList();
        sortAscending = true;
        items = new CopyOnWriteArrayList();
        source = null;
        source = list;
        items.clear();
        for (int i = 0; i < source.size(); i++) {
            if (!source.isEnabled(i)) {
                items.add(ConditionFactory.createValue(i));
            }
        }
        Collections.sort(items, new OperatorComparator(this, true));
        source.onAttach(this);
    }

}
