/*
 * Hands out DbConnection objects and answers schema questions about the database behind them, such
 * as a query's columns and whether a table exists.
 */
package unnamed;

import java.util.HashSet;

public interface DatabaseManager {
  public DbConnection getConnection() throws DbConnectionException;
  public void close();
  public DatabaseType getDatabaseType();
  public String getDatabaseName();
  public void setTimeout(int seconds);
  public HashSet getColumns(String selectSql) throws SqlParseException;
  public boolean tableExists(String tableName) throws SqlParseException, DataException;
  public void dropTable(String tableName);
}
