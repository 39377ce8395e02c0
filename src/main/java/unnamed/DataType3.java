package unnamed;

/**
 * Wykaz typów danych pomagających w sprawdzaniu przekazywanych parametrów.
 */
public enum DataType3 {
  /**
   * Types used to bind typed NULL parameters.
   */
  TIMESTAMP,
  NUMBER,
  INTEGER,
  STRING,
  BOOLEAN,
  VARBINARY
}
