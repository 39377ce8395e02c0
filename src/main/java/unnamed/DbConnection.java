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
  public void commit() throws DatabaseException, DbConnectionException, SQLException;
  public void rollback() throws DbConnectionException, SQLException;

  /** Rolls back the open transaction, if there is one. */
  void rollbackIfActive() throws DbConnectionException, SQLException;

  public void disconnect();

  public boolean isConnected();

  public String getUrl();

  public DatabaseType getDatabaseType();

  /** @return the server version */
  public ServerVersion getServerVersion();

  /** @return the database name */
  public String getDatabaseName();

  /* Other names of the members above, as the callers use them. */

  /** Whether a transaction is open: isConnected answers that (ClosableStatement asks the pool's isTransactionActive). */
  default boolean isInTransaction() {
    return isConnected();
  }

  /** Same as beginTransaction. */
  default void startTransaction() throws DatabaseException, DbConnectionException {
    beginTransaction();
  }

  /** Same as commit. */
  default void commitTransaction() throws DatabaseException, DbConnectionException, SQLException {
    commit();
  }

  /** Rolls back: the callers' own rollback helpers call rollbackIfActive(), which rolls the pool's transaction back. */
  default void rollbackTransaction() throws DbConnectionException, SQLException {
    rollbackIfActive();
  }
}
