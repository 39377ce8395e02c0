package unnamed;

/**
 * Sposoby wyswietlania nazwy obslugi
 */
public enum OperatorLabelMode {
  /**
   * Operator shown by full name or by login.
   */
  NAME_SURNAME,
  LOGIN
}
