/*
 * Describes one table column: source table, alias, default value, nullability and colours.
 */
package unnamed;

public interface ColumnInfo2 {
	String getTableName();

	String getAlias();

	CalendarDate getDefault();

	boolean isNullable();

	Value2 getForeground();

	Value2 getBackground();
}
