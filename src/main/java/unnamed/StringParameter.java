package unnamed;

/**
 * Parametr tekstowy.
 */
public interface StringParameter extends ColumnValue {
  /**
   * Zwraca wartość parametru.
   *
   * @return parametr
   */
  String getStringValue();
}
