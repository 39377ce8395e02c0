/*
 * Counted, sortable list of values and labels by index; it can be reset and also acts as listener,
 * filter holder and condition editor.
 */
package unnamed;

public interface ReportContext extends LongArrayListener, FilterHolder, ConditionEditable {
    int getCount();

    Value2 getValue(int index) throws CodeGroupException;

    String getLabel(int index) throws CodeGroupException;

    void reset();

    void setSort(SortSpec sort);
}
