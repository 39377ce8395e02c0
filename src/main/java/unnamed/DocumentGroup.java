/*
 * Groups the per-key totals of one document group. The constructor turns each key of a map into a
 * DocumentTotals labelled with that key's string value. The footers list starts empty and holds
 * extra entries. isSettled reports whether every entry and footer is still empty, and findEntry
 * and findFooter look up a totals object by key in the matching list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DocumentGroup {
    
    Value2 key = null; /* Identyfikator grupy dokumentów */
    String name = ""; /* Nazwa grupy dokumentów */
    Date date = null; /* Data */
    
    List entries = null; /* Wpisy utworzone na podstawie mapy */
    
    List footers = null; /* Wpisy dodatkowe */
    
    final CashierPaymentReport owner; /* Raport nadrzędny */

    
    public DocumentGroup(CashierPaymentReport owner, Value2 key, String name, Date date, Map map) {

        this.owner = owner;

        this.key = null;
        this.name = "";
        this.date = null;
        
        entries = null;
        footers = null;

        this.key = key;
        this.name = name;
        this.date = date;

        /*Tworzenie listy zebranych danych na podstawie zawartości mapy*/
        entries = new ArrayList();
        footers = new ArrayList();

        // Entries follow the iteration order of the map's key set. Every key must be a Value2 and
        // every value a String, or the casts throw ClassCastException.
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            Value2 entryKey = (Value2) it.next();
            entries.add(new DocumentTotals(owner, entryKey, (String) map.get(entryKey)));
        }

    }
    
    /**Zwraca TRUE, jeśli wszystkie wpisy są puste.
     * Przeszukuje tablice wpisów(entries), stopek(footers)
     */
    public boolean isSettled() {

        // When both lists are empty the result is true; the first non-empty entry or footer
        // returns false at once.
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            if (!((DocumentTotals) it.next()).isEmpty()) {
                return false;
            }
        }

        for (Iterator it = footers.iterator(); it.hasNext(); ) {
            if (!((DocumentTotals) it.next()).isEmpty()) {
                return false;
            }
        }

        return true;
    }
    
    /**Przeszukiwanie pól entries(wpisy), zwraca pierwszy pasujący wpis*/
    public DocumentTotals findEntry(Value2 searchedKey) {

        DocumentTotals totals = null;
        try {
            for (Iterator it = entries.iterator(); it.hasNext(); ) {
                final DocumentTotals t = (DocumentTotals) it.next();

                // Entries with a null key are skipped. Matching uses compareTo, so the first entry
                // whose key compares equal wins even if later ones also match.
                if (t.key != null && t.key.compareTo(searchedKey) == 0) {
                    totals = t;
                    break;
                }
            }

        } catch (DataException ex) {
            // A DataException from compareTo ends the search and reports no match, the same null
            // returned when nothing matches.
            totals = null;
        }

        return totals;
    }
    
    /**Przeszukiwanie pól footers(stopki), zwraca pierwszy pasujący wpis*/
    public DocumentTotals findFooter(Value2 searchedKey) {

        DocumentTotals totals = null;
        try {
            for (Iterator it = footers.iterator(); it.hasNext(); ) {
                final DocumentTotals t = (DocumentTotals) it.next();

                // Same rules as findEntry, applied to the footers list.
                if (t.key != null && t.key.compareTo(searchedKey) == 0) {
                    totals = t;
                    break;
                }
            }

        } catch (DataException ex) {
            totals = null;
        }

        return totals;
    }
}
