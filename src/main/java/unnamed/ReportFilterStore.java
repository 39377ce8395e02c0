/*
 * Keeps the report selection form's filters and saves their settings in a SectionParams store. The
 * constructor builds one DateRange3 per DateRangeType from stored keys. It then registers a single
 * "creation" date filter whose range is chosen by the stored Period type. registerSelection adds
 * item-selection filters loaded from keys prefixed with the selection name. getSettings and
 * storeSettings exchange the period map only for the "creation" filter. getDetails hands out a
 * copy of a selection's item map, and removeItem writes a filter's current choice back. Write
 * failures are logged; read failures print a stack trace and fall back to defaults.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 *
 * Klasa stanowi bazowy interfejs dostepu do ustawien formularza selekcji w
 * programie.
 *
 */
public class ReportFilterStore implements SelectionRepository {

    protected SectionParams store = null;
    /**
     * Filters in registration order, with the date filter first; getItems returns them in this
     * order.
     */
    private ArrayList filters = new ArrayList();
    protected Logger2 logger = null;
    /**
     * One range per DateRangeType. getSettings returns this map itself, and the creation filter
     * starts with one of its entries, so edits made through either are seen by saveAllPeriods.
     */
    protected EnumMap periodsByType = new EnumMap(DateRangeType.class);
    /**
     * Maps a selection name to the item map given at registration. Registering a name again
     * replaces the map but adds a second filter.
     */
    private HashMap selectionsByName = new HashMap();

    /**
     * Konstruktor, przyjmuje jako parametry magazyn ustawien i zrodlo logowania.
     *
     * @param store - magazyn ustawien
     * @param logger - zrodlo logowania
     */
    ReportFilterStore(SectionParams store, Logger2 logger) {

        this.store = store;
        this.logger = logger;
        // The map must be filled before loadPeriod, which takes its range from it.
        for (DateRangeType type : DateRangeType.values()) {
            periodsByType.put(type, createPeriod(type));
        }
        ReportFilter filter = new ReportFilter(loadPeriod(), "creation", "Data");
        filters.add(filter);
    }

    /**
     * Operacja rejestruje selekcje o podanej nazwie.
     *
     * @param selectionName – nazwa zarejestrowanego filtru
     * @param selectionLabel – opis selekcji
     * @param filterEnabledItems - mapa dla ustawień filtru.
     */
    public void registerSelection(String selectionName, String selectionLabel, LinkedHashMap filterEnabledItems) {

        // This selection's stored settings use the keys name + "SelectType" and name +
        // "Selection".
        selectionsByName.put(selectionName, filterEnabledItems);
        ReportFilter filter = new ReportFilter(loadSelection(selectionName), selectionName, selectionLabel);
        filters.add(filter);
    }

    /**
     * Zwraca przedziały czasowe dla filtru daty utworzenia, dla pozostałych
     * filtrów pustą mapę.
     *
     * @param item - filtr
     * @return Map - mapa ustawień
     */
    @Override
    public Map getSettings(SelectionItem2 item) {
        Map settings = null;

        // Only the filter keyed "creation" has period settings. Any other filter gets a new empty
        // EnumMap, so changes to it are not kept.
        if (item.getKeyText().compareTo("creation") == 0) {
            settings = periodsByType;
        } else {
            settings = new EnumMap(DateRangeType.class);//pusty
        }
        return settings;
    }

    /**
     * Operacja odczytuje dodatkowe szczegóły.
     *
     * @param item - klucz dodatkowego szczegółu
     * @return obiekt z kopią dodatkowych szczegółów
     */
    @Override
    public DataSource2 getDetails(SelectionItem2 item) {

        // The item map is copied entry by entry, so the caller can edit the result without
        // touching the registered map. A name never registered yields an empty map; non-String
        // keys or values throw ClassCastException.
        Map itemsSelected = (Map) selectionsByName.get(item.getKeyText());
        LinkedHashMap copyOfItems = new LinkedHashMap();
        if (itemsSelected != null) {
            for (Map.Entry entry : (Set<Map.Entry>) itemsSelected.entrySet()) {
                copyOfItems.put(new String((String) entry.getKey()), new String((String) entry.getValue()));
            }
        }

        FilterValues replacer = new FilterValues(this);
        replacer.values = copyOfItems;
        // The details receive item.getFilter().copy(), not the filter's own set.
        replacer.setTable(item.getFilter().copy());

        return replacer;
    }

    /**
     * Zwraca wszystkie zarejestrowane filtry
     */
    @Override
    public SelectionItem2[] getItems() {

        return (SelectionItem2[]) filters.toArray(new SelectionItem2[filters.size()]);
    }

    /**
     * Zwraca aktualna datę
     */
    protected CalendarDate currentDate() {
        // Cuts the current time down to its date by rebuilding it from year, month and day. If
        // that throws DateException, the full current timestamp is returned instead.
        try {
            CalendarDate date = DateFactory.now();
            return DateFactory.of(date.getYear(), date.getMonth(), date.getDayOfMonth());
        } catch (DateException e) {
            return DateFactory.now();
        }
    }

    private DateRange3 createPeriod(DateRangeType type) {

        DateRange3 period = null;

        switch (type) {
            case START_DAY:
                CalendarDate date = currentDate();
                try {
                    // A stored StartDay string in yyyy-MM-dd format overrides today. When the key
                    // is absent, the default is today's date formatted the same way; a parse error
                    // prints the stack trace and keeps today.
                    date = DateFactory.parseWithPattern("yyyy-MM-dd", store.getStringOr("StartDay", date.format2("yyyy-MM-dd")));
                } catch (DateException e) {
                    e.printStackTrace();
                }
                period = DateFactory.createRange(0, type, date);
                break;
            case BEGIN_AND_END:
                CalendarDate beginDate = currentDate();
                CalendarDate endDate = currentDate();
                try {
                    // Begin and end are read from separate keys. If parsing the begin date fails,
                    // the end is never read and stays today.
                    beginDate = DateFactory.parseWithPattern("yyyy-MM-dd", store.getStringOr("BeginPeriod", beginDate.format2("yyyy-MM-dd")));
                    endDate = DateFactory.parseWithPattern("yyyy-MM-dd", store.getStringOr("EndPeriod", endDate.format2("yyyy-MM-dd")));
                } catch (DateException e) {
                    e.printStackTrace();
                }
                period = DateFactory.createRange(0, type, beginDate, endDate);
                break;
            case DAYS_BACK:
                // DaysBack defaults to 1 when it is not stored.
                period = DateFactory.createRange(store.getIntOr("DaysBack", 1), type);
                break;
            case ALL:
                period = DateFactory.createRange(type);
                break;
            // Types without a case of their own, such as TODAY, get the default range from
            // createRange().
            default:
                period = DateFactory.createRange();
                break;
        }
        return period;
    }

    private FilterSet loadSelection(String name) {

        ItemSelection selectType = ItemSelection.ALL;
        try {
            // An unknown stored name makes valueOf throw, which keeps ALL.
            selectType = ItemSelection.valueOf(store.getStringOr(name + "SelectType", ItemSelection.ALL.name()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        FilterSet set = new FilterSet(selectType);

        // Only the ALMOST_ALL and ALMOST_NONE scopes read a stored list of item names; for other
        // scopes any stored list is ignored.
        if (selectType == ItemSelection.ALMOST_ALL || selectType == ItemSelection.ALMOST_NONE) {
            set.addAll(Arrays.asList(store.getStringArrayOr(name + "Selection", new String[0])));
        }

        return set;
    }

    private DateRange3 loadPeriod() {
        DateRangeType type = DateRangeType.TODAY;
        try {
            // Period names the DateRangeType of the creation filter, and a bad value falls back to
            // TODAY. Because the constructor filled every type beforehand, the map lookup finds a
            // range.
            type = DateRangeType.valueOf(store.getStringOr("Period", DateRangeType.TODAY.name()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return (DateRange3) periodsByType.get(type);
    }

    /**
     * Operacja zapisuje ustawienia podanego obiektu.
     *
     * @param selectionItem - filtr, którego ustawienia są zapisywane
     */
    @Override
    public void removeItem(SelectionItem2 selectionItem) {

        // Writes a filter's current choice back to the store. A selection saves its scope and item
        // names; a date period saves only its range type, not its dates. Any other type writes
        // nothing.
        switch (selectionItem.getType()) {
            case SELECTION:
                saveSelection(selectionItem.getKeyText(), selectionItem.getFilter());
                break;
            case DATE_PERIOD:
                savePeriod(selectionItem.getValue().getType());
                break;
        }
    }

    private void saveAllPeriods(Map periods) {

        //zapisuje wszystkie okresy
        for (DateRange3 period : (Collection<DateRange3>) periods.values()) {
            try {
                switch (period.getType()) {
                    case START_DAY:
                        store.setString("StartDay", period.getStoredBegin().format2("yyyy-MM-dd"));
                        break;
                    case BEGIN_AND_END:
                        store.setString("BeginPeriod", period.getStoredBegin().format2("yyyy-MM-dd"));
                        store.setString("EndPeriod", period.getStoredEnd().format2("yyyy-MM-dd"));
                        break;
                    case DAYS_BACK:
                        store.setInt("DaysBack", period.getDaysBack());
                        break;
                }
            } catch (ConfigException2 ex) {
                logger.log(Level.SEVERE, "Zapis przedziału czasu " + period.getType().name(), ex);
            }
        }
    }

    /**
     * Zapisuje ustawienia filtra
     *
     * @param key - klucz filtra
     * @param setting - ustawienia filtra
     */
    @Override
    public void storeSettings(String key, Map setting) {
        // Settings for any key other than "creation" are dropped, matching the empty map
        // getSettings returns for them.
        if (key.compareTo("creation") == 0) {
            saveAllPeriods(setting);
        }
    }

    /**
     * Operacja zapisuje wybrany okres
     *
     * @param type - typ okresu
     */
    private void savePeriod(DateRangeType type) {

        try {
            // loadPeriod reads this value back with valueOf, so the stored text must match the
            // enum constant name.
            store.setString("Period", type.toString());
        } catch (ConfigException2 ex) {
            logger.log(Level.SEVERE, "Zapis " + type.toString(), ex);
        }
    }

    /**
     * Operacja zapisuje selekcje
     *
     * @param filterName - nazwa filtra
     * @param set - obiekty zawarte w filtrze
     */
    private void saveSelection(String filterName, FilterSet set) {

        try {
            // Scope and names are written under two keys. If the first write fails, the second is
            // skipped and the failure is logged.
            store.setString(filterName + "SelectType", set.getScope().toString());
            store.setStringArray(filterName + "Selection", (String[]) set.getNames().toArray(new String[set.getNames().size()]));
        } catch (ConfigException2 ex) {
            logger.log(Level.SEVERE, "Zapis " + filterName, ex);
        }
    }
}
