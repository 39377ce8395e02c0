/*
 * Read-only view of one ArrayRecord column as a TypedField. The value at the descriptor's index
 * and the descriptor's type are read once in the constructor, and the column name serves as the
 * key.
 */
package unnamed;

class TableEntry implements TypedField {
		TableEntry(KeyedEntryIterator it, ColumnInfo3 d, String n) {
			this.iterator = it; this.descriptor = d; this.rawKey = n;
			this.value = iterator.map.values[descriptor.getIndex()];
			this.valueType = descriptor.getType();
			this.key = rawKey;
		}
		final KeyedEntryIterator iterator;
		final ColumnInfo3 descriptor;
		final String rawKey;
		Object value;
		DataType4 valueType;
		String key;
		@Override
		public Object getValue() {
			return value;
		}
		@Override
		public DataType4 getType() {
			return valueType;
		}
		@Override
		public String getName() {
			return key;
		}
	}
