/*
 * Holds one HourRecord per hour id for a sales document, loaded from database rows and keyed by
 * the id each record reports. Sales with tax are added per hour, creating a record when none
 * exists. commit and rollback are passed on to every record's snapshot and restore.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

class HourlySummaries {


  /**
   * Dla każdej godziny przechowuje deklaracje
   */
  private HashMap entries;

  /**
   * Założyć koszyk z dokumentem
   */
  HourlySummaries(SalesDocument owner, ValueList3 list) {
    this.owner = owner;
    entries = new HashMap();
    for (int i = 0; i < list.size(); i++) {

      FieldAccessor row = (FieldAccessor)list.getItem(i);
      HourRecord rec = new HourRecord(owner, row);
      entries.put(rec.getId(), rec);
    }
  }

  /**
   * Dołącza wartość sprzedaży i podatku
   */
  public void apply(int hour, INumber gross, INumber tax) {
    // A call where both gross and tax are zero returns before getOrCreate, so it never creates an
    // empty record for that hour.
    if (gross.isZero() && tax.isZero()) {
      return;
    }
    HourRecord hr = getOrCreate(hour);
    hr.apply(gross, tax);
  }

  /**
   * Spróbuj pobrać pozycję lub utwórz nowy.
   */
  private HourRecord getOrCreate(int id) {
    HourRecord hr = (HourRecord)entries.get(id);
    // A missing hour gets a new record for the owner's document id, stored under the same key, so
    // later calls update it.
    if (hr == null) {
      hr = new HourRecord(owner, id);
      entries.put(id, hr);
    }
    return hr;
  }

  /**
   * Zapisz zmiany do bazy.
   */
  private void save(DbConnection c)
  throws SqlParseException {

    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourRecord)i.next()).save(c);
    }
  }

  /**
   * Integruj zmiany
   */
  public void commit() {
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourRecord)i.next()).snapshot();
    }
  }

  /**
   * Odrzuć zmiany
   */
  public void rollback() {
    for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
      ((HourRecord)i.next()).restore();
    }
  }

  final SalesDocument owner;
}
