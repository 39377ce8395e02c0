package unnamed;

/**
 * A typed value bound to or read from a column. isNull reports SQL NULL.
 */
public interface ColumnValue {

  /**
   * Typ wartości.
   *
   * @return rodzaj wartości
   */
  DataType3 getType();

  /**
   * Wartość.
   */
  Object getValue();

  /**
   * Zwraca wartość jako bajty.
   *
   * @return bajty
   */
  byte[] getBytes();

  /**
   * Sprawdza czy wartość jest NULLem.
   *
   * @return czy NULL
   */
  boolean isNull();
}
