/*
 * Walks a FieldStruct's fields map key by key and returns a FieldSnapshot for each field instead
 * of its name; removal through the iterator is refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterator umożliwiający przeglądanie kolekcji pól
 */
class FieldIterator implements Iterator {
  Map map;

  Iterator keyIterator;

  final FieldStruct owner;

  FieldIterator(final FieldStruct fieldStruct) {
    owner = fieldStruct;
    map = owner.fields;
    keyIterator = map.keySet().iterator();
  }

  public boolean hasNext() {
    return keyIterator.hasNext();
  }

  public Object next() {
    return nextField();
  }

  public TypedField nextField() {
    // The entry is looked up again by key, so it reflects the map at the moment next is called.
    String key = (String) keyIterator.next();
    FieldEntry2 field = (FieldEntry2) owner.fields.get(key);
    return new FieldSnapshot(this, field);
  }

  public void remove() {
    throw new UnsupportedOperationException(
        "Operacja usuwania nie jest obsługiwana");
  }

}
