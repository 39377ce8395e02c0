/*
 * Declares a resettable reader yielding rows as Object arrays plus a key lookup Row.
 */
package unnamed;

public interface ResultReader {
  void reset();
  boolean hasNext() throws DataException;
  Object[] readRow()throws DataException;
  Row getKeyLookup();
}
