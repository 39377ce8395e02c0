package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Keeps receipt lines; with enabled set, lines of equal key and price merge into one by summing
 * quantities.
 */
public class Ledger {

  boolean enabled;//wlaczone
  private ArrayList entries;//lista
  final AbstractPrinter owner;//drukarka

  protected Ledger(AbstractPrinter owner) {
    this.owner = owner;
    this.enabled = true;
    this.entries = new ArrayList();
  }

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * With merging off, every entry is appended, even one matching an existing line.
   */
  private void addEntry(LedgerEntry entry) {//obiekt
    boolean appendMode = !enabled;

    //ALGORITHM - Zastepowanie jeżeli taka sama nazwa i cena
    if (!appendMode) {//jesli aktywne
      Iterator iterator = entries.iterator();//iteracja elementu jak by caly obiekt
      while (iterator.hasNext()) {//jesli jest nastepny element to true jak ostatni to false
        LedgerEntry candidate = (LedgerEntry) iterator.next();//nastepny element z lity typu LedgerEntry
        if (candidate.matches(entry)) {//jesli jest dopasowany
          candidate.accumulate(entry);//akumulacja
          return;
        }
      }
    }
    //ALGORITHM - Zastepowanie jeżeli taka sama nazwa i cena
    entries.add(entry.copy());//dodanie obiektu
  }

  public void add(String name, INumber quantity, INumber price) {
    addEntry(new LedgerEntry(this, name, quantity, price));
  }

  public void add(String name, int plu, INumber quantity, INumber price) {
    addEntry(new LedgerEntry(this, name, plu, quantity, price));
  }

  /**
   * Adds a line numbered by its place on the list (from 1) and returns the number of the line that
   * holds it; with merging on, a matching line keeps its own number.
   */
  public int addItemNumbered(String name, INumber quantity, INumber price) {
    LedgerEntry entry = new LedgerEntry(this, name, entries.size() + 1, quantity, price);
    if (enabled) {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext()) {
        LedgerEntry candidate = (LedgerEntry) iterator.next();
        if (candidate.matches(entry)) {
          candidate.accumulate(entry);
          return candidate.getCode();
        }
      }
    }
    entries.add(entry.copy());
    return entry.getCode();
  }

  /**
   * Lowers the first matching line's quantity and drops it once it reaches zero or below. Returns
   * that line's code, or 0 when nothing matches; 0 is also the code of lines added without a plu.
   */
  private int removeEntry(LedgerEntry entry) {
    Iterator iterator = entries.iterator();
    while (iterator.hasNext()) {
      LedgerEntry candidate = (LedgerEntry) iterator.next();
      if (candidate.matches(entry)) {
        //ALGORITHM - Aktualizacja ilości
        candidate.reduce(entry);
        //ALGORITHM - Usunięcie zerowych ilości
        if (candidate.getQuantity().signum() <= 0) {//sprawdza stan
          // Removing right after the iterator's last next() is followed by an immediate return, so
          // iteration never resumes on the changed list.
          entries.remove(candidate);
        }
        return candidate.getCode();
      }
    }
    return 0;
  }

  public int subtract(String name, INumber quantity, INumber price) {
    return removeEntry(new LedgerEntry(this, name, quantity, price));
  }

  public int size() {
    return entries.size();
  }

  public boolean isEmpty() {
    return entries.isEmpty();
  }

  public void clear() {
    entries.clear();
  }

  /**
   * Sum of quantity times price over all lines; an empty ledger gives zero.
   */
  public INumber getTotal() {
    INumber amount = TNumbersFactory.createNumber(0);
    Iterator iterator = entries.iterator();
    while (iterator.hasNext()) {
      LedgerEntry candidate = (LedgerEntry) iterator.next();
      amount = amount.add(candidate.getTotal());
    }
    return amount;
  }



  public LedgerEntry getEntry(int index) {
    // Returns a copy, so changing it does not alter the ledger.
    return ((LedgerEntry) entries.get(index)).copy();
  }
}
