/*
 * Owns one database pool and one connection taken from it, built from the driver class, URL,
 * credentials and timeout given at construction. Callers run open, then any of beginTransaction,
 * commitTransaction or rollbackTransaction, then close. The transaction methods do nothing while
 * no connection is held. Every step logs through the owner's loggerSetup, which must be ready
 * before open is called. Failures are logged at SEVERE and rethrown as a plain Exception wrapping
 * the cause; @SneakyThrows lets it escape even though no throws clause declares it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.logging.Level;

import lombok.SneakyThrows;
import unnamed.DbFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.ConnectionFactory;
import unnamed.DataException;

//------------------------------------------------------------------------------
// Obslugi bazy danych
//------------------------------------------------------------------------------
class DatabaseConnection {

  /**
   * Only stores the settings; nothing connects until open is called.
   */
  public DatabaseConnection(NaprawaParagonow1 aOwner, String adriverName,
                            String aserverUrl, String apassword, String auserName,
                            int aconnectTimeout) {
    super();
    owner = aOwner;
    driverName = null;
    serverUrl = null;
    password = null;
    userName = null;
    connectTimeout = 0;
    driverName = adriverName;
    serverUrl = aserverUrl;
    password = apassword;
    userName = auserName;
    connectTimeout = aconnectTimeout;
  }

  @SneakyThrows
  public void open() {
    try {
      // Loading the driver class by name first means a missing JDBC driver shows up as
      // ClassNotFoundException, which is reported separately below.
      Class.forName(driverName);
      pool = DbFactory.createPool(ConnectionFactory.connect(serverUrl, userName, password),
                                                      connectTimeout,
                                                      "[PcmDB]", 1,
                                                      owner.loggerSetup.getLogger());
      // The single connection used by every later call is taken right after the pool is built.
      connection = pool.getConnection();
      owner.loggerSetup.getLogger().log(Level.INFO, "[PcmDB] Połączenie ustanowione");
    } catch (java.lang.ClassNotFoundException lE) {
      String lMsg =
             "[PcmDB] Nie znaleziono klasy sterownika JDBC";
      owner.loggerSetup.getLogger().log(Level.SEVERE, lMsg, lE);
      throw new Exception(lMsg, lE);
    } catch (Exception lE) {
      String lMsg = "[PcmDB] Błąd podczas konfigurowania połączenia";
      owner.loggerSetup.getLogger().log(Level.SEVERE, lMsg, lE);
      throw new Exception(lMsg, lE);
    }
  }

  public void close() {
    // Each resource is set to null after closing, so close is harmless when called twice or before
    // open, and later transaction calls become no-ops. The connection is released before the pool
    // that issued it is closed.
    if (connection != null) {
      connection.close();
      connection = null;
    }
    if (pool != null) {
      pool.close();
      pool = null;
    }
    owner.loggerSetup.getLogger().log(Level.INFO, "[PcmDB] Połączenie zwolnione");
  }

  @SneakyThrows
  public void beginTransaction() {
    // With no open connection the call skips both the transaction step and the log entry, and
    // reports nothing.
    if (connection != null) {
      try {
        connection.beginTransaction();
      } catch (Exception lE) {
        String lMsg = "[PcmDB] Nie powiodło się otwarcie transakcji";
        owner.loggerSetup.getLogger().log(Level.SEVERE, lMsg, lE);
        throw new Exception(lMsg, lE);
      }
      owner.loggerSetup.getLogger().log(Level.INFO, "[PcmDB] Otwarcie transakcji");
    }
  }

  @SneakyThrows
  public void commitTransaction() {
    if (connection != null) {
      try {
        connection.commitTransaction();
      } catch (Exception lE) {
        String lMsg = "[PcmDB] Nie powiódł się commit transakcji";
        owner.loggerSetup.getLogger().log(Level.SEVERE, lMsg, lE);
        throw new Exception(lMsg, lE);
      }
      owner.loggerSetup.getLogger().log(Level.INFO, "[PcmDB] Commit transakcji");
    }
  }

  @SneakyThrows
  public void rollbackTransaction() {
    if (connection != null) {
      try {
        connection.rollbackTransaction();
      } catch (Exception lE) {
        String lMsg = "[PcmDB] Nie powiodło się wycofanie transakcji";
        owner.loggerSetup.getLogger().log(Level.SEVERE, lMsg, lE);
        throw new Exception(lMsg, lE);
      }
      owner.loggerSetup.getLogger().log(Level.INFO, "[PcmDB] Wycofanie transakcji");
    }
  }

  /**
   * Returns null before open and after close.
   */
  public DbConnection getConnection() throws DataException {
    return connection;
  }

  final NaprawaParagonow1 owner;
  private DatabaseManager pool;
  private DbConnection connection;
  private String driverName = null;
  private String serverUrl = null;
  private String password = null;
  private String userName = null;
  private int connectTimeout = 0;
}
