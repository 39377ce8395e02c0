/*
 * Reads one configuration section's connection settings, opens a pooled PosPremium connection from
 * them and hands pooled resources to subclasses, resolving the schema version on first request.
 * The constructor reads the settings first and then calls initLocalConnection. That loads the
 * driver class, builds a PosPremiumConnection whose PosPremiumConnectionProvider calls back
 * getAppName, connects, and borrows and returns one resource as a test. Setup failures become
 * ShiftException, with messages that include the subclass's getLogTag; because getLogTag runs
 * during construction, before the subclass constructor body, implementations must not rely on
 * subclass instance fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DbVersion;
import unnamed.AwaitableProgress;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.DataExchangeException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.Logger2;
import unnamed.NoOpCallback3;
import unnamed.ShiftException;
import unnamed.UdrIdFactory;
import unnamed.BarcodeFormatException;
import unnamed.DataException;

abstract class AbstractPosPremiumDbController {
  private ConfigStore5 config;
  private String driverClass = "";
  private String connectString = "";
  private String userName = "";
  /**
   * Stays null until getDbVersion first runs; after that the resolved value is cached for the life
   * of the object.
   */
  private DbVersion dbVersion = null;
  private String serialNo = "";
  /**
   * These initial values are always overwritten by the constructor; when a key is absent the
   * configuration defaults are 20 cursors and 10000 ms.
   */
  private int maxCursors = 1;
  private int resourceTimeout = 10000;
  /**
   * Assigned once by initLocalConnection; every delegating method below assumes it is set.
   */
  protected PosPremiumConnection dbConnection = null;

  /**
   * Konstruktor abstrakcyjny przetwarzający kontroler bazy PosPremium
   * @param config permanentna obsługa konfiguracji
   * @param aGroupName sekcja konfiguracji
   * @throws ShiftException wyjątek przy odczycie konfiguracji lub łączeniu z bazą
   */
  AbstractPosPremiumDbController(ConfigStore5 config, String aGroupName) throws ShiftException {
    this.config = config;

    // pobranie sterownika do bazy danych
    this.driverClass = readDrivers(config, aGroupName);
    // łańcuch połączeniowy do bazy danych
    this.connectString = readConnectString(config, aGroupName);
    // nazwa użytkownika
    this.userName = readUserName(config, aGroupName);
    // numer seryjny aplikacji
    this.serialNo = readSerialNo(config, aGroupName);
    // maksymalna liczba kursorów
    this.maxCursors = readMaxCursors(config, aGroupName);
    
    // czas oczekiwania na zasób bazodanowy
    resourceTimeout = readResourceTimeout(config, aGroupName);
    
    // Must come last, because openDbConnection reads driverClass and resourceTimeout from the
    // fields set above.
    initLocalConnection(false);
  }

  ConfigStore5 getConfig() {
    return config;
  }

  /**
   * Both configuration errors and any other exception become ShiftException. readUserName and
   * readSerialNo catch only ConfigException2, so other runtime exceptions from them reach the
   * caller unwrapped.
   */
  private String readDrivers(ConfigStore5 config, String aGroupName) throws ShiftException {
    try {
      return config.getString2(aGroupName, "Drivers");
    } catch (ConfigException2 ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + " Błąd odczytu parametru konfiguracyjnego <Drivers>", ex);
    } catch (Exception ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + "Błąd odczytu parametru konfiguracyjnego <Drivers>", ex);
    }
  }
  
  private String readConnectString(ConfigStore5 config, String aGroupName) throws ShiftException {
    try {
      return config.getString2(aGroupName, "ConnectString");
    } catch (ConfigException2 ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + " Błąd odczytu parametru konfiguracyjnego <ConnectString>", ex);
    } catch (Exception ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + " Błąd odczytu parametru konfiguracyjnego <ConnectString>", ex);
    }
  }

  private String readUserName(ConfigStore5 config, String aGroupName) throws ShiftException {
    try {
      return config.getString2(aGroupName, "UserName");
    } catch (ConfigException2 ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + " Błąd odczytu parametru konfiguracyjnego <UserName>", ex);
    }
  }
  
  private String readSerialNo(ConfigStore5 config, String aGroupName) throws ShiftException {
    try {
      return config.getString2(aGroupName, "SerialNo");
    } catch (ConfigException2 ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + "Baza zdalna - Błąd odczytu parametru konfiguracyjnego <SerialNo>", ex);
    }
  }
  
  private int readMaxCursors(ConfigStore5 config, String aGroupName) throws ShiftException  {
    int count;
    try {
      // A missing MaxCursors key yields 20, not the field's initial value of 1.
      count = config.getIntOr(aGroupName, "MaxCursors", 20);
    } catch (Exception ex) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" +
              getLogTag() + " Błąd odczytu parametru konfiguracyjnego <MaxCursors>", ex);
    }
    return count;
  }

  private int readResourceTimeout(ConfigStore5 config, String aGroupName) {
    // Not wrapped, so any exception here reaches the constructor's caller as is; the value is in
    // milliseconds because PosPremiumConnection adds it to the system clock.
    return config.getIntOr(aGroupName, "NewDbResourceTimeout", 10000);
  }

  private void initLocalConnection(boolean server) throws ShiftException  {
    try {
      dbConnection = openDbConnection(maxCursors, connectString, userName, serialNo, driverClass, "[PremiumDataExchange-DB_MAIN]");
      testResource(dbConnection);
    } catch (UnsatisfiedLinkError ex) {
      throw new ShiftException("[TPosPremiumDbController:initLocalConnection]" +
              getLogTag() + " Błąd podczas łączenia z bazą PosPremium: " + ex.getMessage(), ex);
    }
  }
  
  /**
   * Borrowing one resource and closing it at once proves the pool can hand out a connection within
   * resourceTimeout; any failure is rethrown as ShiftException with the same message.
   */
  private void testResource(PosPremiumConnection dbConnection) throws ShiftException {
    DbConnection connection = null;
    try {
      connection =
          dbConnection.acquireResource();
    } catch (Exception ex) {
      throw new ShiftException(ex.getMessage(), ex);
    } finally {
      if (connection != null) {
        connection.close();
      }
    }
  }
  
  protected String getAppName() {
    return MainApplication.getProgramDescription();
  }

  private PosPremiumConnection openDbConnection(int aMaxCursors, String aConnectString,
  String aUserName, String aSerialNo, String drivers, String aConnectionName) throws ShiftException {

    try {
      // Loads the driver class by name; if it is absent, the HTML-formatted error names the
      // driverClass field, which holds the same value passed in as drivers.
      Class.forName(drivers);

    } catch (ClassNotFoundException e) {
      throw new ShiftException("<HTML>[TPosPremiumDbController:getDbConnection]" +
          this.getLogTag() + "Błąd podczas łączenia się z bazą PosPremium.<br>" +
          "Nie można było wczytać biblioteki: " + driverClass + ".", e);
    }
    
    final int connections = 2;
    final boolean server = false;

    PosPremiumConnection connection = PosPremiumConnection.create(getContext(), aMaxCursors, server, aConnectionName, resourceTimeout);
    // Runs before connect, so no pool exists yet and only the limit is stored; connect then passes
    // this value of 2 to the pool factory as its connection count.
    connection.setMaxCursors(connections);

    
    // Must be set before connect, which calls the source's openConnection; if no source were set,
    // that call would throw NullPointerException.
    connection.setConnectionSource(new PosPremiumConnectionProvider(this, aConnectString, aUserName, aSerialNo));
    try {
      connection.connect();
    } catch (Exception e) {
      throw new ShiftException("[TPosPremiumDbController:<init>]" + getLogTag() +
          " Błąd podczas łączenia z bazą PosPremium: " + e.getMessage(), e);
    }
    return connection;
  }
  
  protected abstract String getLogTag();
  
  /**
   * Delegates to the connection, which chooses the SQL dialect from the pool's database type, so
   * it works only after a successful connect.
   */
  protected String getLastIdQuery() {
    return dbConnection.getLastIdQuery();
  }
  
  protected UdrIdFactory getContext() {
    return PosPremiumDb.getSessionProvider();
  }
  
  public void disconnect() {
    dbConnection.disconnect();
  }
  
  protected DbVersion getDbVersion() throws BarcodeFormatException, DataException, DetailedException {
    // On the first call, reads the version; if it is UNVERSION, runs the updater with a no-op
    // progress callback and the shared logger, then reads it again. If acquiring a resource fails,
    // the stack trace is printed and ZERO is cached, so later calls do not retry.
    if (dbVersion == null) {
      try {
        dbVersion = DbVersionUpdater.readVersion(acquireResource(), true);
        if (dbVersion == DbVersion.UNVERSION) {
          DbVersionUpdater.update(dbConnection, createUpdateStrategy(), getOptions(), true, true);
          dbVersion = DbVersionUpdater.readVersion(acquireResource(), true);
        }
      } catch (DataExchangeException ex) {
        ex.printStackTrace();
        dbVersion = DbVersion.ZERO;
      }
    }
    
    return dbVersion;
  }
  
  /** Procedura zwraca nowy zasób bazodanowy do bazy PosPremium
   *
   * @return utworzony zasób bazodanowy
   * @throws DataExchangeException gdy nie udało się pobrać zasobu
   */
  protected DbConnection acquireResource() throws DataExchangeException, BarcodeFormatException, DataException, DetailedException {
    DbConnection rc;
    try {
      // Lock, disconnect, timeout and interrupt errors from the pool arrive as DetailedException
      // and are rewrapped as DataExchangeException, which getDbVersion catches. Callers close the
      // returned resource, as testResource does.
      rc = dbConnection.acquireResource();
    } catch (DetailedException ex) {
      throw new DataExchangeException("Błąd utworzenia zasobu bazodanowego", ex);
    }
    
    return rc;
  }
  
  static AwaitableProgress createUpdateStrategy() {
    // Returns a fresh no-op callback on each call; used as the update progress for
    // DbVersionUpdater.
    return new NoOpCallback3();
  }
  
  protected Logger2 getOptions() {
    return PosPremiumDb.getLogger();
  }
}
