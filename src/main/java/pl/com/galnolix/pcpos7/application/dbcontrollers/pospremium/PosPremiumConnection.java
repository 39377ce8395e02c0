/*
 * Keeps one pool of database connections together with its lock and connected flags. connect
 * closes any previous pool, opens a JDBC connection from the configured source, builds the pool
 * around it and notifies the listeners. acquireResource polls that pool until it gets a connection
 * or the timeout expires, and disconnect closes the pool and the listeners. The source must be set
 * before connect, and connect must succeed before acquireResource, getDbType or getLastIdQuery;
 * until then resourcePool is null. Most methods are synchronized on the instance, so connect,
 * disconnect and acquisition do not interleave.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.pos72db.PosDataAccess;
import unnamed.CodecException;
import unnamed.DbConnectionException;
import unnamed.DatabaseManager;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class PosPremiumConnection {
  /**
   * While true, acquireResource rejects every request, even when a connection exists.
   */
  private boolean locked = false;
  private String connectionName = "PosPremium-LOCAL_DB";
  /**
   * Each listener receives accept after every successful connect and close on every disconnect.
   */
  private ArrayList<RowConsumer> listeners;
  private int maxCursors;
  /** pula zapewniająca dostęp do zasobów bazy danych */
  private DatabaseManager resourcePool = null;
  private boolean connected = false;
  private int dbType;
  private ConnectionSupplier2 connectionSource = null;
  // czas oczekiwania na zasób
  private int resourceTimeout = 0;
  /**
   * runQuery queries the database only when this is true.
   */
  private boolean remote;
  private UdrIdFactory context;

  static PosPremiumConnection create(UdrIdFactory context, int dbType, boolean remote, String connectionName, int resourceTimeout) {
    return new PosPremiumConnection(context, dbType, remote, connectionName, resourceTimeout);
  }

  private PosPremiumConnection(UdrIdFactory context, int dbType, boolean remote, String connectionName, int resourceTimeout) {
    this.dbType = dbType;
    this.remote = remote;
    this.context = context;
    this.connectionName = connectionName;
    this.resourceTimeout = resourceTimeout;
    initListeners();
  }
  
  /**
   * The stored value becomes the connection count passed to DbFactory.createPool on the next
   * connect.
   */
  synchronized void setMaxCursors(int maxCursors) {
    this.maxCursors = maxCursors;
    if (resourcePool != null) {
      resourcePool.setTimeout(maxCursors);
    }
  }

  /** Czytanie z puli połączeń aktywne połączenie.

   @return połączenie do bazy danych
   @throws unnamed.DetailedException gdy problem z bazą danych
   */
  synchronized DbConnection acquireResource() throws DetailedException {
    DbConnection ret = null;
    long czas1 = System.currentTimeMillis();
    // The deadline is the start time plus resourceTimeout; for example, 10000 ms allows roughly a
    // thousand 10 ms polling rounds, fewer if pool calls take time.
    long czas2 = czas1 + resourceTimeout;

    // The lock is checked before the connected flag, so a locked, disconnected instance reports
    // the lock.
    if (locked) throw new DetailedException(getLogPrefix() + "Zablokowana baza");
    if (!connected) throw new DetailedException(getLogPrefix() + "Brak połączenia z bazą");

    // The pool is polled every 10 ms until it hands out a connection. A pool error only costs one
    // more round, while an interrupt ends the wait. Otherwise the deadline check after each round is
    // the only exit without a connection.
    while (ret == null) {
      try {
        try {
          ret = resourcePool.getConnection();
        } catch (DbConnectionException ex) {
          ex.printStackTrace();
        }
        if (ret == null) {
          Thread.sleep(10);
        }
      } catch (InterruptedException ex) {
        // Restoring the interrupt flag lets callers further up still see that the thread was
        // interrupted.
        Thread.currentThread().interrupt();
        throw new DetailedException(getLogPrefix() + "Przerwano oczekiwanie na zasób bazodanowy", ex);
      }

      if (System.currentTimeMillis() > czas2) {
        throw new DetailedException("[TDbConnection:getResource] Brak zasobów bazodanowych - przekroczony czas");
      }
    }
    return ret;
  }

  String getLogPrefix() {
    return new String("[" + connectionName + "]");
  }

  DatabaseType getDbType() {
    return resourcePool.getDatabaseType();
  }

  /**
   * Returns true only if "select 1" executes on a borrowed resource; every caught failure yields
   * false, and the resource is closed in all cases.
   */
  synchronized boolean checkConnection() {
    boolean ret = false;
    DbConnection resource = null;
    try {
      resource = acquireResource();
      try (PreparedStatement statement = resource.prepareStatement("select 1");
           ResultSet resultSet = statement.executeQuery()) {
        ret = true;
      }
    } catch (SQLException e) {
    } catch (DbConnectionException e) {
    } catch (DetailedException e) {
    } finally {
      if (resource != null) {
        resource.close();
      }
    }
    return ret;
  }

  /**
   * A null pool is tolerated, so connect can call this before the first pool exists. Listeners are
   * closed but stay registered, so they receive accept again on the next connect.
   */
  synchronized void disconnect() {
    if (resourcePool != null) {
      resourcePool.close();
    }
    this.connected = false;
    if (listeners != null) {
      for (RowConsumer listener : listeners) {
        listener.close();
      }
    }
  }

  private void openConnection(Connection connection, int dbType, int connections)
          throws SQLException, DbConnectionException, DetailedException {

    // Clearing the flag first ensures that a failure in createPool leaves the instance marked as
    // not connected.
    connected = false;
    resourcePool = DbFactory.createPool(connection, dbType, getLogPrefix(), connections, PosPremiumDb.getLogger());
    connected = true;
  }
  
  void setConnectionSource(ConnectionSupplier2 connectionSource) {
    this.connectionSource = connectionSource;
  }

  synchronized void connect() throws SQLException, DetailedException, CodecException, DataException {
    // Because disconnect has just cleared connected, the branch below runs on every call. Errors
    // from the source's openConnection propagate unwrapped.
    disconnect();

    Connection connection = connectionSource.openConnection();
    if (!connected) {
      try {
        openConnection(connection, dbType, maxCursors);
      } catch (SQLException | DbConnectionException | DetailedException e) {
        // If the pool cannot be built, the raw JDBC connection is closed and the error is rethrown
        // with only its message.
        closeQuietly(connection);
        throw new DetailedException(e.getMessage());
      }

      if (listeners != null) {
        for (RowConsumer listener : listeners) {
          listener.accept(this);
        }
      }
    }
  }

  /**
   * On a local connection this returns null without touching the database; parse errors are
   * wrapped as DetailedException.
   */
  FieldAccessor runQuery(String aQuery) throws DetailedException, DataException {
    if (remote) {
      try {
        return PosDataAccess.readPosSummary(getContext(), acquireResource(), aQuery, true);
      } catch (SqlParseException e) {
        throw new DetailedException(e.getMessage(), e);
      }
    } else {
      return null;
    }
  }

  int readLastId() throws DetailedException {
    try {
      // Returns PosDataAccess.countAllPos evaluated on a newly acquired resource.
      return PosDataAccess.countAllPos(acquireResource());
    } catch (SqlParseException e) {
      throw new DetailedException(e.getMessage(), e);
    }
  }

  private static void closeQuietly(Connection connection) {
    try {
      connection.close();
    } catch (SQLException ignored) {
    }
  }
  
  UdrIdFactory getContext() {
    return context;
  }

  String getLastIdQuery() {
    // SQL Server, Sybase and any unlisted type use @@IDENTITY; MySQL uses LAST_INSERT_ID() and
    // PostgreSQL uses lastval().
    switch(getDbType()) {
    case MS_SQL_SERVER:
      return new String("Select @@IDENTITY as LastId");
    case MYSQL:
      return new String("Select LAST_INSERT_ID() as LastId");
    case POSTGRESQL:
      return new String("Select lastval() as LastId");
    case SYBASE:
      return new String("Select @@IDENTITY as LastId");
    default:
      return new String("Select @@IDENTITY as LastId");
    }
  }


  /**
   * Duplicates are not filtered, so a listener added twice is notified twice.
   */
  void addListener(RowConsumer listener) {
    if (listeners == null) {
      initListeners();
    }
    listeners.add(listener);
  }

  /**
   * Replaces the list, dropping any listeners registered before.
   */
  void initListeners() {
    listeners = new ArrayList<>();
  }

  void setLocked(boolean locked) {
    this.locked = locked;
  }

  boolean isLocked() {
    return locked;
  }
}
