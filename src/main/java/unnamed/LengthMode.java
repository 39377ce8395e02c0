package unnamed;

enum LengthMode {
  /**
   * Number taken from the category code.
   */
  sl_Short, // Kod przeznaczony do indexu
  sl_Long   // Kod przeznaczony do liczby w jednostce cenowa
}
