package unnamed;

/**
 * Tells which accessor of UdrDataSource carries the reply data.
 */
public enum UdrKind
  {
    UdrStruct, //odpowiedz zawiera strukture struct
    UdrIterator //odpowiedz zawiera iterator wierszy danych
  }
