/*
 * Keeps one pooled connection to the remote database, reloads settings from it on each connect,
 * and reports loss and recovery to an optional TextLinesSink. connect() loads the driver, replaces
 * any old pool, then runs loadSettings(); if that fails, the pool is cleared and connect() throws.
 * testConnection() pings up to three times and, if every ping fails, drops the pool and hands
 * reconnection to a ConnectionTester. That tester's task calls connect() on another thread and
 * then markRestored() or markLost(). The connection field is volatile because both threads read
 * and write it.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;

import lombok.SneakyThrows;

/**
 *
 * Klasa modeluje połączenie z bazą Pc Market'a.
 *
 */
public class RemoteDbConnection {

    private String driverClassName;
    private String userName;
    private String url;
    private String databaseName;

    private TextLinesSink listener = null;
    private Logger2 logger = null;
    private boolean closed = false;
    private String password = "";
    /**
     * True once the loss message has been shown and until a restore is reported. markLost() and
     * setListener() set it; markRestored() and reconnect() clear it, so the loss text is sent at
     * most once per outage.
     */
    private boolean notified = false;

    private ConnectionTester tester;

    /**
     * Null whenever there is no usable pool: before the first connect(), after disconnect(), and
     * after any failed connect(); isConnected() tests only this.
     */
    volatile DatabaseManager connection;
    /**
     * The settings below are refreshed by loadSettings() on every successful connect() and keep
     * their last values after a disconnect.
     */
    private boolean configLoaded = false;
    private boolean moduleFlag = false;
    private boolean internationalFlag = false;
    private boolean wholeRemanentFlag = false;
    private boolean pingFlag = false;
    private boolean fifoPriceInMag = false;
    private boolean discountRulesEnabled = false;
    private boolean cyclicEnabled = false;
    private String resourcesUrl = "";
    private SupportLevel supportLevel = SupportLevel.NO_SUPPORT;

    public RemoteDbConnection(String driverClassName, String userName, String url, String databaseName, Logger2 logger, String password) {

        this.driverClassName = driverClassName;
        this.userName = userName;
        this.url = url;
        this.databaseName = databaseName;
        this.logger = logger;
        this.password = password;

        // The tester keeps a back-reference to this object so its background task can call
        // connect(), markRestored() and markLost().
        tester = new ConnectionTester(this);
    }

    public ConfigEntry2 buildDbInfo() {

        // Copies the URL, driver, database name and user into new String objects; the password is
        // not part of the entry.
        return new ConfigEntryImpl(new String(url),
                new String(driverClassName),
                new String(databaseName),
                new String(userName));
    }

    public String getServerName() {

        // Empty when disconnected; otherwise the name reported by the pool, which is not
        // necessarily the databaseName field.
        String serverName = "";
        if (connection != null) {
            serverName = connection.getDatabaseName();
        }
        return serverName;
    }

    DatabaseManager getConnection() {
        return connection;
    }

    /**
     * A DatabaseException is rethrown as SqlParseException. A DbConnectionException is only printed, so
     * the caller gets no signal that the call failed.
     */
    public void commit(DbConnection dbConnection) throws SqlParseException {

        try {
            dbConnection.beginTransaction();
        } catch (DatabaseException dbe) {
            throw new SqlParseException(dbe.getMessage(), dbe);

        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    public void rollback(DbConnection dbConnection) throws SqlParseException {

        try {
            dbConnection.beginTransaction();
        } catch (DatabaseException dbe) {
            throw new SqlParseException(dbe.getMessage(), dbe);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the session before reporting either kind of failure, so the caller must not use it
     * after an exception. A DbConnectionException is swallowed after the close.
     */
    public void commitOrRollback(DbConnection dbConnection) throws SqlParseException {

        try {
            dbConnection.beginTransaction();
        } catch (DatabaseException dbe) {
            dbConnection.close();

            throw new SqlParseException(dbe.getMessage(), dbe);
        } catch (DbConnectionException ex) {
            dbConnection.close();
            ex.printStackTrace();
        }
    }

    /**
     * Never throws: SQLException and DbConnectionException are only printed, so the caller cannot
     * tell whether the commit happened.
     */
    public void commitQuietly(DbConnection dbConnection) {

        try {
            dbConnection.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls rollbackIfActive() and, like commitQuietly(), only prints failures.
     */
    public void rollbackQuietly(DbConnection dbConnection) {

        try {
            dbConnection.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    public void close() {

        // Setting closed before stopping the tester makes any later connect() return false and
        // stops testConnection() from starting a new check. The existing pool is not closed here;
        // disconnect() does that.
        closed = true;
        tester.stopThread();
    }

    final boolean connect() throws SqlParseException {

        try {
            // A closed object never reconnects, and ConnectionTestTask treats this false result as
            // a lost connection.
            if (closed) {
                return false;
            }

            Class.forName(driverClassName);
            logger.log(Level.SEVERE, "Laczenie z baza: " + databaseName + ", " + url);

            //tworzenie obiektu bedacego polaczeniem z baza danych
            disconnect(false);
            connection = DbFactory.createPool(ConnectionFactory.connect(url, userName, databaseName, password), 100, "[[DataExchange-DB_REMOTE]]", 8, logger);
            notifyListener(MessageSeverity.INFO, "[TDataExchangeFormatPcm72 : Nawiązano poprawne połączenie z bazą danych Pc Marketa ");

            // Settings are read through the new pool. An exception here reaches the Throwable
            // catch below, which disconnects, so a pool whose settings cannot be read is never
            // left in place.
            loadSettings();

            return true;
        } catch (ClassNotFoundException e) {
            logger.log(Level.SEVERE, "Nie można załadować driver'a bazy Pc Market: '" + driverClassName + "'.", e);
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            disconnect(false);
            logger.log(Level.SEVERE, "Nie można ustanowić połączenia z bazą Pc Market.", e);
            throw new SqlParseException(e.getMessage(), e);
        }
    }

    // ustawianie listenera zdarzeń związanych z połączeniem
    public void setListener(TextLinesSink listener) {

        this.listener = listener;

        // jesli listener jest ustawiony dopiero po wystąpieniu błędu (nie można było wystąpić podczas
        // konstruktora obiektu z powodu kolejności tworzenia)
        if (!isConnected() && !notified) {
            notified = true;
            if (this.listener != null) {
                this.listener.setSecondLine(DataExchangeMessages.getInstance().getString("TPcm72DbxDataSource.Zanik_polaczenia_z_baza_PC_MARKET"));
            }
        }
    }

    public void testConnection() {

        // Counts failed pings. The loop makes at most three pings and sleeps one second after each
        // failure, so a full outage takes about three seconds before the background reconnect
        // starts.
        int attempt = 0;
        System.out.println(System.currentTimeMillis() + " Żądanie sprawdzenia połączenia z bazą zdalną");

        boolean start;
        // The check and the set happen under this object's lock so two callers cannot both start a
        // test. The running flag then stays true until a ping succeeds, the sleep is interrupted,
        // or the ConnectionTestTask finishes.
        synchronized (this) {
            start = !closed && !tester.isRunning();
            if (start) {
                tester.setRunning(true);
            }
        }
        if (start) {

            // dla kolejnych prób
            while (attempt < 3) {
                System.out.println(" Próba nr " + (attempt + 1) + " testu połączenia z bazą zdalną");

                if (pingDatabase()) {
                    tester.setRunning(false);
                    return;
                } else {
                    try {
                        Thread.sleep(1000);
                        attempt++;
                    } catch (InterruptedException ie) {
                        tester.setRunning(false);
                        return;
                    }
                }
            }
            // All three pings failed. Dropping the pool turns isConnected() false, then the tester
            // thread tries connect(). Running is left true here and is cleared in
            // ConnectionTestTask's finally block.
            disconnect(false);
            tester.startThread();
        }
    }

    public DbConnection openSession() throws SqlParseException {

        // Fails fast while disconnected. Each returned DbConnection is borrowed from the pool;
        // loadSettings() and pingDatabase() close theirs when done.
        if (connection == null) {
            throw new SqlParseException("Brak połaczenia do bazy Pc Market'a");
        }

        try {
            return connection.getConnection();
        } catch (DbConnectionException ce) {
            throw new SqlParseException("Brak Wolnych zasobów bazy Pc Marketa", ce);
        }
    }

    @SneakyThrows
    private void loadSettings() {
        DbConnection pcmConnection = null;

        try {
            pcmConnection = connection.getConnection();

            configLoaded = StockLot3.isVersionReady(pcmConnection, false);
            TableResetter.resetAllTables(pcmConnection);
            moduleFlag = DocumentTextPosition.isTableExists();

            String wholeRemanent = Config.getParamValue(pcmConnection, ConfigParameter.pcmparRemanentDomyslnieCalosciowy);
            // A numeric flag counts as on only when it is present, non-empty and parses to exactly
            // 1. For example, "1" gives true, "0" or "" gives false, and "x" throws
            // NumberFormatException, which fails the whole connect().
            if ((wholeRemanent != null) && (wholeRemanent.length() > 0) && (Integer.parseInt(wholeRemanent) == 1)) {
                wholeRemanentFlag = true;
            } else {
                wholeRemanentFlag = false;
            }

            String fifoPrice = Config.getParamValue(pcmConnection, ConfigParameter.pcmparCenaFifoWCenieMag);
            if ((fifoPrice != null) && (fifoPrice.length() > 0) && (Integer.parseInt(fifoPrice) == 1)) {
                fifoPriceInMag = true;
            } else {
                fifoPriceInMag = false;
            }

            // isParamEnabled() borrows and closes its own pooled connections, separate from
            // pcmConnection.
            internationalFlag = isParamEnabled("_ModulyDod", "Miedzynarodowka");
            supportLevel = UpgradeSupportChecker.getSupportLevel(pcmConnection, false);

            String rabatki = Config.getParamValue(pcmConnection, ConfigParameter.pcmparRegulyRabatowe);
            if ((rabatki != null) && (rabatki.length() > 0) && (Integer.parseInt(rabatki) == 1)) {
                discountRulesEnabled = true;
            } else {
                discountRulesEnabled = false;
            }

            String url = Config.getParamValue(pcmConnection, ConfigParameter.pclparResourcesUrl);
            // A missing or empty value is stored as an empty string, so getResourcesUrl() never
            // returns null after a load.
            if ((url != null) && (url.length() > 0)) {
                this.resourcesUrl = url;
            } else {
                this.resourcesUrl = "";
            }

            String cyclic = Config.getParamValue(pcmConnection, ConfigParameter.pclparParametryCykl);
            if ((cyclic != null) && (cyclic.length() > 0) && (Integer.parseInt(cyclic) == 1)) {
                cyclicEnabled = true;
            } else {
                cyclicEnabled = false;
            }

            String resourcesUrl = Config.getParamValue(pcmConnection, ConfigParameter.pclparResourcesUrl);
            if ((resourcesUrl != null) && (resourcesUrl.length() > 0)) {
                this.resourcesUrl = resourcesUrl;
            } else {
                this.resourcesUrl = "";
            }
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        } finally {
            if (pcmConnection != null) {
                pcmConnection.close();
            }
        }
    }

    public boolean isSupported() {
        // Only SupportLevel.SUPPORT counts. NO_SUPPORT, which is the value before the first
        // successful load, and any other level give false.
        if (supportLevel == SupportLevel.SUPPORT) {
            return true;
        } else {
            return false;
        }
    }

    public SupportLevel getSupportLevel() {
        return supportLevel;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public boolean isFifoPriceInMag() {
        return fifoPriceInMag;
    }

    public boolean isDiscountRulesEnabled() {
        return discountRulesEnabled;
    }

    public boolean isCyclicEnabled() {
        return cyclicEnabled;
    }

    public boolean isModuleEnabled() {
        return moduleFlag;
    }

    public boolean isInternationalEnabled() {
        return internationalFlag;
    }

    @SneakyThrows
    private boolean isParamEnabled(String group, String paramName) {
        DbConnection pcmConnection = null;
        boolean enabled = false;

        try {
            pcmConnection = connection.getConnection();
            Config pcmPar = Config.getOrCreate(pcmConnection, group, paramName, true);
            pcmConnection = connection.getConnection();
            Config pcmParSub = Config.getOrCreate(pcmConnection, group, paramName + "_DataDemo", true);

            // Only a row whose name matches paramName, ignoring case, is considered. Value "1"
            // enables the module outright. Value "2" enables it only when the companion paramName
            // + "_DataDemo" row starts with an eight-character yyyyMMdd date and
            // DateFactory.now().compareDates(that date) is zero or negative. A shorter companion
            // value, or any other main value, leaves it disabled.
            if (pcmPar.getName().equalsIgnoreCase(paramName)) {
                if (pcmPar.getValue().equalsIgnoreCase("1")) {
                    enabled = true;
                } else if (pcmPar.getValue().equalsIgnoreCase("2")) {
                    if (pcmParSub.getValue().length() >= 8) {
                        // Characters after the first eight are ignored, and an unparseable date
                        // lands in the catch below and is rethrown.
                        CalendarDate data = DateFactory.parseWithPattern("yyyyMMdd", pcmParSub.getValue().substring(0, 8));
                        if (DateFactory.now().compareDates(data) <= 0) {
                            enabled = true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        } finally {
            if (pcmConnection != null) {
                pcmConnection.close();
            }
        }
        return enabled;
    }

    public void reconnect() throws SqlParseException {
        // If connect() throws, notified and the listener are left untouched. The restore line is
        // shown only if a loss was reported earlier, and clearing notified lets the next outage be
        // reported again.
        connect();
        if (isConnected()) {
            if ((listener != null) && notified) {
                listener.setFirstLine("Przywrócenie połączenie z bazą PC MARKET ");
            }

            notified = false;
        }
    }

    public void disconnect(boolean withLog) {

        // When already disconnected, nothing is closed or logged, and the field is still set to
        // null.
        if (connection != null) {

            // zamykanie obiektu będącego abstrakcją połączenia z bazą danych
            connection.close();
            if (withLog) {
                // Logs the label and key of the entry built by buildDbInfo(), which is called
                // twice here.
                final String s = buildDbInfo().getLabel() + ", " + buildDbInfo().getKey();
                logger.log(Level.INFO, "Zamkniecie polaczenia z baza: " + s);
            }
        }
        // nulowanie obiektu bedacego polaczeniem z baza
        connection = null;

    }

    boolean pingDatabase() {

        boolean result = false;
        DbConnection dbConnection = null;
        PreparedStatement ps = null;

        try {
            // Returns false without touching the pool when disconnected, which testConnection()
            // counts as a failed attempt.
            if (connection == null) {
                return false;
            }

            dbConnection = connection.getConnection();
            // The query only has to execute for the ping to pass; the result set is never read.
            ps = dbConnection.prepareStatement("select min(UzId) from Uzytkownik");
            ps.executeQuery();
            ps.close();

            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DbConnectionException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (dbConnection != null) {
                dbConnection.close();
            }
        }

        return result;
    }

    /**
     * Synchronized on this object, the same lock testConnection() uses for its start check, so
     * updates to notified from different threads happen one at a time.
     */
    final synchronized void markRestored() {
        notified = false;

        if (listener != null) {
            listener.setFirstLine("Przywrócenie połączenie z bazą PC MARKET ");
        }
    }

    final synchronized void markLost() {
        // Only the first loss in an outage reaches the listener.
        if (!notified) {
            notified = true;

            if (listener != null) {
                listener.setSecondLine(DataExchangeMessages.getInstance().getString("TPcm72DbxDataSource.Zanik_polaczenia_z_baza_PC_MARKET"));
            }
        }
    }

    public boolean isConnected() {
        return connection != null;
    }

    private void notifyListener(MessageSeverity severity, String text) {
        if (listener != null) {
            listener.log(severity, text);
        }
    }

    public String getResourcesUrl() {
        return resourcesUrl;
    }

}
