package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One ledger line; only quantity changes after construction, code is 0 unless a plu is given.
 */
class LedgerEntry {

  private final String key;
  private final int code;
  private INumber quantity;
  private final INumber price;
  final Ledger ledger;

  public LedgerEntry(Ledger ledger, String key, INumber quantity, INumber price) {
    this.ledger = ledger;
    // The ZERO assignment is replaced by the copied quantity below.
    this.quantity = TNumbersFactory.ZERO;//ustawienie na zero, ustawia wartość początkową
    this.key = key;
    this.code = 0;
    this.quantity = TNumbersFactory.createNumber(quantity);//ręczne utworzenie ilości (jako liczba) i przepisanie do niej
    this.price = TNumbersFactory.createNumber(price);
  }

  public LedgerEntry(Ledger ledger, String key, int plu, INumber quantity, INumber price) {
    this.ledger = ledger;
    this.quantity = TNumbersFactory.ZERO;//ustawienie na zero,
    this.key = key;
    this.code = plu;
    this.quantity = TNumbersFactory.createNumber(quantity);
    this.price = TNumbersFactory.createNumber(price);
  }

  public void accumulate(LedgerEntry entry) {
    this.quantity = quantity.add(entry.quantity);//dodawanie ilości z obiektu
  }

  public void reduce(LedgerEntry entry) {
    this.quantity = quantity.subtract(entry.quantity);//odjanowanie ilości z obiektu
  }

  public String getKey() {
    return new String(key);
  }

  public int getCode() {
    return code;
  }

  public INumber getTotal() {
    return TNumbersFactory.createNumber(quantity.multiply(price));//quantity z klasy this times price z klasy this
  }

  public INumber getQuantity() {
    return TNumbersFactory.createNumber(quantity);
  }

  public INumber getPrice() {
    return TNumbersFactory.createNumber(price);
  }

  /**
   * When merging is enabled, key and price must match; otherwise quantity must match as well. Code
   * never takes part in the comparison. The check reads this entry's ledger, not the argument's.
   */
  public boolean matches(LedgerEntry entry) {//metoda dopasowujaca czy jest taka sama
    //sprawdzenie czy jest wlaczone zastepowanie
    if (this.ledger.enabled) {
      //CompareTo - porownuje ze soba key i obiekt
      if (this.key.compareTo(entry.key) != 0 || this.price.compareTo(entry.price) != 0) {//ten key i price sa rozne od innych to false
        return false;
      }
    } else if (this.key.compareTo(entry.key) != 0 || this.price.compareTo(entry.price) != 0 || this.quantity.compareTo(entry.quantity) != 0) {
      return false;
    }
    return true;//innajego to true
  }

  /**
   * Keeps the code, unlike the constructor without plu that would reset it to 0.
   */
  public LedgerEntry copy() {
    return new LedgerEntry(ledger, key, code, quantity, price);
  }
}
