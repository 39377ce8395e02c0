package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lista kategorii produktów.
 *
 *
 */
class ProductGroupCollection implements PrintableSection {

    private String sortKey = "";//klucz sortowania
    ArrayList visibleEntries = new ArrayList();//wpisy aktualnie widoczne
    boolean sortAscending = true;//kierunek sortowania
    ReceiptModel2 source = null;
    private ConditionList filters = new ConditionList();//warunki filtrowania listy
    SortSpec listener = null;//listener zdarzeń
    private ArrayList groupFilters = new ArrayList();//lista filtrów kategorii

    /**
     * Odłącz listę od źródła danych.
     */
    @Override
    public void detach() {

        groupFilters.clear();
        // Stops further notifyValues calls from the source. Throws NullPointerException if source
        // is null.
        source.removeListener(this);

        // Clearing the listener makes GroupUpdateTask skip its EventQueue callback after detach.
        listener = null;//usuń listener
    }

    /**
     *
     * @return liczba elementów kategorii
     */
    @Override
    public int getCount() {
        return visibleEntries.size();
    }

    /**
     *
     * @param index indeks kategorii
     * @return nazwa kategorii o danym indeksie
     */
    @Override
    public String getNameAt(int index) {
        // index is a position in visibleEntries, not a source index. The stored Value maps it back
        // to the source item.
        return source.getDiscountInfo(((Value) visibleEntries.get(index)).getValue()).getLabel();
    }

    /**
     * Odśwież listę kategorii po zmianie parametrów filtrowania.
     */
    @Override
    public void refresh() {
        // Drops every group filter added by setFilter, so the rebuilt list shows all items that
        // are not hidden and match the conditions.
        groupFilters.clear();//wyzeruj listę filtrów kategorii
        rebuild();//przebuduj
    }

    /**
     * Ustaw filtr grupy.
     *
     * @param filter filtr grupy
     */
    @Override
    public void setFilter(ReceiptItemFilter filter) {
        // Filters accumulate. An item is hidden if any one of them accepts it, so each call can
        // only shrink the list until refresh.
        groupFilters.add(filter);
        rebuild();
    }

    /**
     * Powiadom o zmianie wartości.
     *
     * @param values indeksy zmienionych wartości
     */
    @Override
    public void notifyValues(long[] values) {
        // The update runs off the caller's thread and edits visibleEntries directly. No lock is
        // taken here.
        new Thread(new GroupUpdateTask(this, values), "CategoryGroup update").start();
    }

    /**
     * Wyczyść warunki filtrowania i przebuduj listę kategorii.
     */
    @Override
    public void clear() {
        filters.clear();//usuń warunki filtrowania
        rebuild();
    }

    /**
     * Usuń warunek filtrowania.
     *
     * @param key klucz - pole którego dotyczy usuwany warunek
     */
    @Override
    public void removeCondition(String key) {

        // Skipping the rebuild when nothing was removed avoids re-filtering and re-sorting for no
        // change.
        if (filters.removeCondition(key) == false) {
            return;//nie nastąpiła zmiana listy warunków
        }

        rebuild();//przebuduj listę
    }

    /**
     * Znajdź indeks wartości pola.
     *
     * @param key pole szukane
     * @param value wartość szukana
     * @param exact szukanie dokładne - true, częściowe - false
     * @return indeks znalezionej wartości
     */
    @Override
    public int indexOfValue(String key, String value, boolean exact) {

        // Returns the first visible match by list order, or -1 when none matches. key is not used,
        // since only names are compared.
        int index = -1;

        for (int i = 0; i < visibleEntries.size(); i++) {

            if (exact == true) {
                if (source.getDiscountInfo(((Value) visibleEntries.get(i)).getValue()).getLabel().compareToIgnoreCase(value) == 0) {
                    index = i;
                    return index;
                }
            } else {
                // Prefix match ignoring case. For example, value "ab" matches the name "Abc".
                if (source.getDiscountInfo(((Value) visibleEntries.get(i)).getValue()).getLabel().toUpperCase().
                        startsWith(value.toUpperCase()) == true) {
                    index = i;
                    return index;
                }
            }
        }

        return index;
    }

    /**
     * Dodaj warunek filtrowania (pole tekstowe).
     *
     * @param key pole
     * @param operator operator porównania
     * @param value wartość porównywana
     */
    @Override
    public void addCondition(String key, ComparisonOperator operator, String value) {

        // A duplicate condition leaves the list as it is.
        if (filters.addCondition(key, operator, value) == false) {
            return;//taki warunek jest już ustawiony
        }

        rebuild();//przebuduj listę
    }

    /**
     * Ustaw kierunek sortowania.
     *
     * @param key pole sortowania
     * @param ascending kierunek sortowania - rosnąco jeśli true
     */
    @Override
    public void setFlag(String key, boolean ascending) {
        sortAscending = ascending;
        // Sorts the current list in place without rebuilding. A later rebuild sorts again in the
        // direction kept in sortAscending.
        Collections.sort(visibleEntries, new EntryComparator3(this, ascending));//sortuj listę
        sortKey = key;
    }

    /**
     * Pobierz klucz sortowania.
     *
     * @return klucz sortowania
     */
    @Override
    public String getKey() {
        return sortKey;
    }

    /**
     * Przebuduj listę z uwzględnieniem filterów kategorii i filter wartości pól.
     */
    private void rebuild() {

        // Each condition filters the result of the previous one, so all conditions are ANDed in
        // the order they were stored.
        ArrayList tempList = new ArrayList();//tymczasowa lista do filtrowania

        visibleEntries.clear();//listowa wszystkich elementów

        for (int i = 0; i < source.getCount(); i++) {

            boolean hidden = false;//czy wyłączony

            //sprawdź czy towar nie jest wyłączony (niezależnie czy filtr jest definiowany(i istnieje w ogóle))
            if (source.isVisible(i) == false) {
                continue;
            }

            for (int f = 0; f < groupFilters.size(); f++) {//dla każdego filtra

                // A filter that accepts the identifier hides the item, so accept works as an
                // exclusion test.
                if (((ReceiptItemFilter) groupFilters.get(f)).accept(source.getDiscountInfo(i).getValue()) == true) {//jeśli filtr pasuje - ukryj
                    hidden = true;
                    break;
                }
            }
            if (hidden == false) {//filter jest spełniony
                visibleEntries.add(ConditionFactory.createValue(i));
            }
        }

        for (int c = 0; c < filters.size(); c++) {//dla każdego filtra wartości dla wpisu

            for (int l = 0; l < filters.getCondition(c).getItemCount(); l++) {//dla każdego warunku w filtrze

                String text = filters.getCondition(c).getItem(l).getValue();
                ComparisonOperator operator = filters.getCondition(c).getItem(l).getOperator();

                //Filtrowanie
                tempList.clear();//wyzeruj listę tymczasowwą

                for (int t = 0; t < visibleEntries.size(); t++) {//przenieś elementy do listy tymaczasowej
                    // Copies the list before clearing it, because visibleEntries is rebuilt from
                    // the copy for this operator.
                    tempList.add(ConditionFactory.createValue(((Value) visibleEntries.get(t)).getValue()));
                }
                visibleEntries.clear();//wyzeruj listę właściwą

                // Every case compares names ignoring case. An operator without a case leaves the
                // list empty.
                switch (operator) {

                    case EQ://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().equalsIgnoreCase(text) == true) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case NOTEQ://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().equalsIgnoreCase(text) == false) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case GT://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            // This is lexicographic order ignoring case, not numeric order. For
                            // example, "10" is less than "9".
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().compareToIgnoreCase(text) > 0) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case GTE://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().compareToIgnoreCase(text) >= 0) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case LT://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().compareToIgnoreCase(text) < 0) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case LTE://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().compareToIgnoreCase(text) <= 0) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;

                    case CONTAINS://wyniki mają spełniać warunek, żeby trafić do listy;

                        for (int i = 0; i < tempList.size(); i++) {
                            if (source.getDiscountInfo(((Value) tempList.get(i)).getValue()).getLabel().toUpperCase().contains(text.toUpperCase()) == true) {
                                visibleEntries.add(ConditionFactory.createValue(((Value) tempList.get(i)).getValue()));
                            }
                        }
                        break;
                }
            }
        }

        //Sortowanie
        Collections.sort(visibleEntries, new EntryComparator3(this, sortAscending));

    }

    /**
     * Utwórz listę asortymentu.
     *
     * @param source źródeł danych produktowych
     */
    ProductGroupCollection(ReceiptModel2 source) {

        this.source = source;

        visibleEntries.clear();

        for (int i = 0; i < this.source.getCount(); i++) {//dla wszystkich dostępnych indeksów

            if (this.source.isVisible(i) == true) {//sprawdź flagę wyłączenia dla indeksu
                visibleEntries.add(ConditionFactory.createValue(i));
            }
        }

        Collections.sort(visibleEntries, new EntryComparator3(this, true));//sortuj listę widocznych elementów ascending

        // Registering last means updates only arrive once the list is built. source must not be
        // null.
        this.source.addListener(this);//zarejestruj się jako obserwator
    }
}
