package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One database connection. It opens statements and controls transactions.
 */
public interface DbConnection {

  public PreparedStatement prepareStatement(String sql) throws SQLException, DbConnectionException;
  public Statement createStatement() throws SQLException, DbConnectionException;

  /**
   * close and disconnect are separate operations here. The write methods above call close when
   * asked to finish the connection.
   */
  public void close();

  /**
   * Transaction boundaries are explicit. Commit and begin can fail with either database or
   * connection errors.
   */
  public void beginTransaction() throws DatabaseException, DbConnectionException;
  public void commit() throws DatabaseException, DbConnectionException;
  public void rollback() throws DbConnectionException;

  /** checks the connection */
  void checkConnection() throws DbConnectionException;

  public void disconnect();

  public boolean isConnected();

  public String getUrl();

  public DatabaseType getDatabaseType();

  /** @return the server version */
  public ServerVersion getServerVersion();

  /** @return the database name */
  public String getDatabaseName();
}
