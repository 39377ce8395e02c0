package unnamed;

/**
 * Tryb pracy (typ operacji)
 */
enum OperationType4 {
  /**
   * Declaration order defines ordinal values, so inserting a constant shifts the ordinals of all
   * later ones.
   */
  PROGRAMMING, //programowanie
  EXPORT,      //eksport
  REPORT,      //raporty
  UNKNOWN      //poza powyzszymi
}
