package unnamed;

import java.util.Iterator;

/**
 * Maps column names to ColumnInfo3 entries that give each column's array index and type.
 */
public interface Row {
	ColumnInfo3 getColumn(String name);

	boolean hasColumn(String name);

	Iterator keys();

	int size();

	void putColumn(String name, ColumnInfo3 value);

	void addColumn(String name, int index, DataType4 type);
}
