package unnamed;

/**
 * Wpis wartości pola w obiekcie FieldStruct
 */
class FieldEntry2 {
  String name;
  Object value;
  DataType4 type;
  final FieldStruct entry;
  /**
   * Keeps the struct that created it; the fields are filled in by the caller after construction.
   */
  FieldEntry2(final FieldStruct fieldEntry) {
    super();
    entry = fieldEntry;
  }
}
