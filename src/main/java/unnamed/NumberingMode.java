package unnamed;

enum NumberingMode {
  /**
   * PLU number taken from the stored counter.
   */
  cm_Auto,   // Numeracja z licznika dodawania towarów z kluczem
  cm_Barcode // Numerace z liczby albo indexu kategorii towarów (identyfikator jednoznaczny)
}
