/*
 * Freezes a field's name, type and value when created; because FieldStruct setters replace the
 * whole entry, later writes to the same field leave an existing snapshot unchanged.
 */
package unnamed;

/**
 * Kopia wartości pola udostępniana w iteratorze
 */
class FieldSnapshot implements TypedField {
  Object value;
  DataType4 type;
  String name;
  final FieldEntry2 entry;
  final FieldIterator iterator;
  FieldSnapshot(final FieldIterator fieldIterator, final FieldEntry2 fieldEntry) {
    iterator = fieldIterator;
    entry = fieldEntry;
    value = entry.value;
    type = entry.type;
    name = entry.name;
  }
  public Object getValue() {
    return value;
  }
  public DataType4 getType() {
    return type;
  }
  public String getName() {
    return name;
  }
}
