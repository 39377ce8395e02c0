/*
 * Declares a row source: column names and types, next, and per-column values.
 */
package unnamed;

public interface RowSource2 {
  void close();
  Object getValue(int index) throws DataException;
  String[] getColumnNames();
  DataType4[] getColumnTypes();
  boolean next()throws DataException;
}
