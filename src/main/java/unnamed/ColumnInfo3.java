/*
 * Describes one column: its position in a row array and its data type.
 */
package unnamed;

public interface ColumnInfo3 {
	int getIndex();

	DataType4 getType();
}
