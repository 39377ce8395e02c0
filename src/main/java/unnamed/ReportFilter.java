/*
 * A report filter entry that is either a date period or a named item selection, fixed by the
 * constructor that built it. Both payloads are filled at construction: a period filter gets an
 * empty FilterSet and a selection filter an empty range. Filters order first by type and then by
 * their own payload. copy builds a new instance from the copies returned by the range and the set.
 */
package unnamed;

class ReportFilter implements SelectionItem2 {

    private String name = null;
    private DateRange3 period = null;
    private FilterSet selection = null;
    private String label = null;
    private SelectionType filterType = null;

    /**
     * Used only by copy, which fills every field itself.
     */
    private ReportFilter() {
    }

    ReportFilter(DateRange3 period, String name, String label) {
        this.period = period;
        this.name = name;
        this.label = label;
        this.selection = new FilterSet();
        // The unused selection is an empty FilterSet, so copy can call selection.copy without a
        // null check.
        this.filterType = SelectionType.DATE_PERIOD;
    }

    ReportFilter(FilterSet selection, String name, String label) {
        this.selection = selection;
        this.name = name;
        this.label = label;
        this.period = DateFactory.createRange();
        // The unused period is a default empty range, for the same reason.
        this.filterType = SelectionType.SELECTION;
    }

    /**
     * Operacja wykonuje porównanie filtru z podanym
     *
     * @param selectionItem - obiekt, z którym następuje porównanie
     * @return wynik porównania filtrów
     */
    public int compareWith(SelectionItem2 selectionItem) {

        // Filters of different types compare by SelectionType enum order. Filters of the same type
        // compare their range or their set, and any other type throws RuntimeException.
        if (filterType == selectionItem.getType()) {
            switch (filterType) {
                case DATE_PERIOD:
                    return period.compareTo(selectionItem.getValue());
                case SELECTION:
                    return selection.compareWith(selectionItem.getFilter());
                default:
                    throw new RuntimeException("Błąd - Nie zaiplementowane porównanie");
            }
        } else {
            return filterType.compareTo(selectionItem.getType());
        }
    }

    /**
     * Operacja wykonuje kopie obiektu.
     *
     * @return object - kopia obiektu.
     */
    @Override
    public SelectionItem2 copy() {

        ReportFilter copy = new ReportFilter();
        // name and label must not be null here, since new String of a null reference throws
        // NullPointerException.
        copy.name = new String(this.name);
        copy.period = this.period.copy();
        copy.selection = this.selection.copy();
        copy.label = new String(label);
        copy.filterType = this.filterType;

        return copy;
    }

    /**
     * Operacja zwraca typ selekcji.
     *
     * @return typ selekcji.
     */
    @Override
    public SelectionType getType() {
        return filterType;
    }

    /**
     * Operacja zwraca DateRange.
     *
     * @return DateRange - przechowywany przedział czasowy
     */
    @Override
    public DateRange3 getValue() {

        return period;
    }

    /**
     * Operacja zwraca nazwę
     *
     * @return string - nazwa filtru
     */
    @Override
    public String getKeyText() {

        return name;
    }

    /**
     * Operacja zwraca filter zawierający dodatkowe informacje
     *
     * @return filter.
     */
    @Override
    public FilterSet getFilter() {

        return selection;
    }

    @Override
    public String getLabel() {

        return label;

    }

    @Override
    public void setValue(DateRange3 value) {
        this.period = value;
    }

    @Override
    public void setFilter(FilterSet filter) {
        this.selection = filter;
    }

    @Override
    public int compareTo(Object o) {
        // The cast means compareTo throws ClassCastException for objects that are not
        // SelectionItem2.
        return compareWith((SelectionItem2) o);
    }
}
