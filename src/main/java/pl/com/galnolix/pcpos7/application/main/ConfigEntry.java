package pl.com.galnolix.pcpos7.application.main;

import unnamed.CalendarDate;
import unnamed.ReceiptTotals;

/**
 * Zawartość pozycji konfiguracji paragonu
 */
class ConfigEntry implements ReceiptTotals {

  /**
   * The getters map these fields under different names: index goes to getTotalCount, enabled to
   * isStorno, visible to isSplit, and type to getAmount.
   */
  private int index = 0;
  private int count = 0;
  private boolean enabled = false;
  private boolean visible = false;
  private CalendarDate type = null;
  private String label = "";
  final FiscalReceiptManager outer;

  /**
   * Konstruktor
   */
  ConfigEntry(FiscalReceiptManager owner, int index, int count, boolean enabled, CalendarDate type, boolean visible, String label) {
    // The constructor takes visible after type, which differs from the field order; callers must
    // pass arguments in this order.
    this.outer = owner;
    this.index = index;
    this.count = count;
    this.enabled = enabled;
    this.visible = visible;
    this.type = type;
    this.label = label;
  }

  /**
   * Zwraca całkowity numer paragonu
   */
  @Override
  public int getTotalCount() {
    // Returns the index argument given to the constructor, under the name getTotalCount.
    return index;
  }

  /**
   * Zwraca liczbę pozycji
   */
  @Override
  public int getTotalQuantity() {
    return count;
  }

  /**
   * Zwraca stan anulacji paragonu
   */
  @Override
  public boolean isStorno() {
    return enabled;
  }

  /**
   * Sprawdza czy paragon jest dzielony
   */
  @Override
  public boolean isSplit() {
    return visible;
  }

  /**
   * Zwraca wartość typu CalendarDate przekazaną w konstruktorze
   */
  @Override
  public CalendarDate getAmount() {
    return type;
  }

  /**
   * Zwraca opis paragonu
   */
  @Override
  public String getDescription() {
    return label;
  }
}
