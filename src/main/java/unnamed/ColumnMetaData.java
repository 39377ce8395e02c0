/*
 * Per-column metadata looked up by index: count, colour, label, type, format and alias; each
 * lookup may throw CurrencyListException.
 */
package unnamed;

public interface ColumnMetaData {
	int getColumnCount();

	Value2 getColumnColor(int p0) throws CurrencyListException;

	String getColumnLabel(int p0) throws CurrencyListException;

	String getColumnType(int p0) throws CurrencyListException;

	String getColumnFormat(int p0) throws CurrencyListException;

	String getColumnAlias(int p0) throws CurrencyListException;
}
