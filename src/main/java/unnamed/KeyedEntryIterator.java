/*
 * Walks an ArrayRecord's columns in the order of its index keys, building for each name a
 * TableEntry that reads the column's value and type. Removal throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

class KeyedEntryIterator implements Iterator {
	KeyedEntryIterator(ArrayRecord mapContent) {
		this.map = mapContent;
		keys = map.index.keys();
	}
	final ArrayRecord map;
	Iterator keys;
	@Override
	public boolean hasNext() {
		return keys.hasNext();
	}
	@Override
	public Object next() {
		return nextEntry();
	}
	public TypedField nextEntry() {
		String name = (String) keys.next();
		ColumnInfo3 info = map.index.getColumn(name);
		return new TableEntry(this, info, name);
	}
	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operacja usuwania nie jest obsługiwana");
	}
}
