package unnamed;

/**
 * Parametr liczbowy.
 */
public interface IntegerParameter extends ColumnValue {
  /**
   * Zwraca wartość parametru.
   *
   * @return parametr
   */
  int getIntValue();
}
