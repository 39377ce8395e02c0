/*
 * Declares a comparable, copyable selection entry with a type, key text, label, DateRange3 value
 * and FilterSet filter.
 */
package unnamed;

public interface SelectionItem2 extends Comparable {

    SelectionItem2 copy();

    SelectionType getType();

    DateRange3 getValue();

    String getKeyText();

    FilterSet getFilter();

    String getLabel();

    void setValue(DateRange3 value);

    void setFilter(FilterSet filter);
}
