/*
 * Keeps the HourlyTotal objects of a sales document in a map, loading one per database row under
 * its godzina value. add sends each amount to the total for its key, creating the total when
 * needed. save, commit and rollback are passed on to every total.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

class HourlyTotals {


  /**
   * Zarządza pozycjami godziny i ich kwotami
   * @param amount kwota
   * @param tickets liczba miejsc do sprzedaży
   */
  void add(
    CalendarDate millis, INumber amount, int tickets) {

    // The value from getDayOfWeek is both the map key and the hour given to a new HourlyTotal, so
    // adds with the same value accumulate in one total.
    HourlyTotal total = (HourlyTotal)entries.get(millis.getDayOfWeek());
    if (total == null) {
      total = new HourlyTotal(owner, millis.getDayOfWeek());
      entries.put(millis.getDayOfWeek(), total);
    }
    total.add(amount, tickets);
  }

  final void save(DbConnection c)
  throws SqlParseException {
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourlyTotal)i.next()).save(c);
    }
  }

  public void commit() {
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourlyTotal)i.next()).commit();
    }
  }

  public void rollback() {
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourlyTotal)i.next()).rollback();
    }
  }

  /**
   * Zbiór par: godzina, stan koszyków w tej godzinie
   */
  private HashMap entries;

  /**
   * Założyć koszyk
   */
  HourlyTotals(SalesDocument owner, ValueList3 list) throws DataException {
    this.owner = owner;
    entries = new HashMap();
    for (int i = 0; i < list.size(); i++) {

      FieldAccessor row = (FieldAccessor)list.getItem(i);
      HourlyTotal total = new HourlyTotal(owner, row);
      // Rows are keyed by their godzina column, the same value HourlyTotal reads as its hour.
      entries.put(row.getInteger("godzina"), total);
    }
  }

  final SalesDocument owner;
}
