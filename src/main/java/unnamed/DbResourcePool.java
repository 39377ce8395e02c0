/*
 * Shares one JDBC Connection among callers by handing out ClosableStatement handles from a
 * fixed-size array, in which a null slot is free. getConnection fills a slot with a handle that
 * records the caller's stack trace, and releaseResource empties it again. Transaction control
 * switches autocommit and isolation on that same connection, so every handle takes part in
 * whatever transaction is open. The methods that change the slots or the connection's state are
 * synchronized on the pool. The constructor picks a DatabaseType from the product name, and that
 * type chooses the last-id query and the PostgreSQL-specific transaction steps.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.logging.Level;

import lombok.SneakyThrows;

class DbResourcePool implements DatabaseManager {

    private Connection connection = null;
    /**
     * One slot per handle that may be out at once, where null means free. Its length is the pool
     * size set by the constructor.
     */
    private ClosableStatement[] resources = null;

    private DatabaseType dbType;
    private ServerVersion serverVersion;
    /**
     * Failures after which tryStartTransaction throws instead of asking for a retry. With 20 ms
     * between tries, the fifth failure throws after four pauses, about 80 ms of waiting.
     */
    private int maxStartAttempts = 5;
    private int retryDelayMs = 20;
    /**
     * 0 when no transaction was started through this pool and 1 while one is open.
     * tryStartTransaction sets it, and commit and rollback reset it. Only the PostgreSQL path
     * reads it, to refuse a nested start.
     */
    private int transactionDepth = 0;

    private String poolId = "";
    private Logger2 logger;

    /**
     * Isolation requested by startTransaction; the constructor and setTimeout overwrite it.
     */
    private int isolationLevel = Connection.TRANSACTION_SERIALIZABLE;
    /**
     * Isolation restored after each commit or rollback; no code shown changes it from
     * READ_COMMITTED.
     */
    private int defaultIsolation = Connection.TRANSACTION_READ_COMMITTED;

    /**
     * Smallest number of free slots seen right after a getConnection call, or -1 before the first
     * call.
     */
    private int lowWaterMark = -1;

    /**
     * Set once the empty-pool dump has run, so later exhaustion throws without logging the traces
     * again.
     */
    private boolean poolDumped = false;

    @Override
    @SneakyThrows
    public synchronized DbConnection getConnection() {
        DbConnection result;
        if (this.connection == null) {
            if (this.logger != null) {
                this.logger.log(Level.FINE, this.getPoolName() + this.poolId + " DbResources pool error, connection not initialized ");
            }
            throw new DbConnectionException();
        }

        int index = indexOfResource(null);
        if (index == -1) {
            dumpResourceTraces();
            throw new DbConnectionException();
        }
        this.resources[index] = new ClosableStatement(this, this.poolId, Thread.currentThread().getStackTrace());
        result = this.resources[index];

        // With 10 slots, taking a sixth handle leaves 4 free. That is below the previous mark of 5
        // and at most 10/2, so it is logged. The very first call only records its value, because
        // the mark was -1.
        int freeResourcesCount = countFreeResources();
        if (this.lowWaterMark == -1 || freeResourcesCount < this.lowWaterMark) {
            if (this.logger != null && freeResourcesCount < this.lowWaterMark && freeResourcesCount <= this.resources.length / 2) {
                this.logger.log(Level.FINE, this.getPoolName() + this.poolId + " New minimal DbResources count reached: " + freeResourcesCount);
            }
            this.lowWaterMark = freeResourcesCount;
        }

        return result;
    }

    /**
     * Logs one SEVERE entry per occupied slot, scanning from the last slot down, listing class,
     * method and line for each frame captured when that slot was taken. It stops after counting 51
     * occupied slots.
     */
    private void dumpResourceTraces() {
        int count = 0;
        if (poolDumped) {
            return;
        }
        if (this.logger != null) {
            this.logger.log(Level.FINE, this.getPoolName() + this.poolId + " DbResources pool is empty ");
        }
        for (int i = this.resources.length - 1; i >= 0; i--) {
            if (this.resources[i] != null) {
                if (this.logger != null) {
                    String traceString = "Resource: " + i;
                    for (int j = 0; j < this.resources[i].getStackTrace().length; j++) {
                        traceString = traceString + "\n" +
                                "       " + "class=" + this.resources[i].getStackTrace()[j].getClassName() + ", method=" + this.resources[i].getStackTrace()[j].getMethodName() + ", line=" + this.resources[i].getStackTrace()[j].getLineNumber();
                    }
                    this.logger.log(Level.SEVERE, this.getPoolName() + traceString);
                }
                count++;
            }
            if (count > 50) {
                break;
            }
        }
        poolDumped = true;
    }

    @Override
    public synchronized void close() {
        try {
            if (this.connection != null && !this.connection.getAutoCommit()) {
                this.connection.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (Throwable e) {
            if (this.logger != null) {
                this.logger.log(Level.SEVERE, this.getPoolName() + "Błąd podczas zamykania połaczenia bazodanowego", e);
            }
        }
        this.connection = null;
    }

    @Override
    public DatabaseType getDatabaseType() {
        return this.dbType;
    }

    @Override
    public String getDatabaseName() {
        switch (getDatabaseType()) {
            case POSTGRESQL:
                return new String("Select lastval() as LastId");
            case MS_SQL_SERVER:
                return new String("Select @@IDENTITY as LastId");
            case MYSQL:
                return new String("Select LAST_INSERT_ID() as LastId");
            case SYBASE:
                return new String("Select @@IDENTITY as LastId");
            default:
                return new String("Select @@IDENTITY as LastId");
        }
    }

    /**
     * Compares by reference. Passing null finds the first free slot, passing a handle finds the
     * slot holding it, and -1 means not found.
     */
    private int indexOfResource(DbConnection conn) {
        for (int i = 0; i < this.resources.length; i++) {
            if (this.resources[i] == conn) {
                return i;
            }
        }
        return -1;
    }

    private int countFreeResources() {
        int result = 0;
        for (int i = 0; i < this.resources.length; i++) {
            if (this.resources[i] == null) {
                result++;
            }
        }
        return result;
    }

    /**
     * Retries tryStartTransaction with retryDelayMs pauses until it succeeds; the loop ends only
     * through success or the exception thrown on the last attempt. The method is not synchronized
     * itself, so other threads may use the pool during the pauses. An interrupt during a pause is
     * swallowed and the retries go on.
     */
    void startTransaction() throws DatabaseException {
        int counter = 0;

        for (;;) {
            counter++;
            if (tryStartTransaction(counter, this.isolationLevel)) {
                break;
            }
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Same retry loop, but it always asks for READ_COMMITTED instead of isolationLevel.
     */
    void startTransactionDefault() throws DatabaseException {
        int counter = 0;

        for (;;) {
            counter++;
            if (tryStartTransaction(counter, Connection.TRANSACTION_READ_COMMITTED)) {
                break;
            }
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException ignored) { }
        }
    }

    /**
     * Returns true when a transaction is open and false to ask the caller to retry after an
     * SQLException. It throws DatabaseException when the connection is closed or counter reaches
     * maxStartAttempts. On PostgreSQL, an already open transaction is logged and reported as
     * success without touching the connection.
     */
    synchronized boolean tryStartTransaction(int counter, int isolation) throws DatabaseException {
        try {
            if (this.connection == null) {
                throw new DatabaseException("Obiekt połączenia jest już zamknięty");
            }
            if (this.dbType == DatabaseType.POSTGRESQL) {
                if (this.transactionDepth != 0) {
                    if (this.logger != null) {
                        this.logger.log(Level.SEVERE, this.getPoolName() + " Proba otwarcia ponownie transakcji [locTransakcji]=" + this.transactionDepth +
                                " czas=" + DateFactory.now().format2("yyyy-MM-dd HH:mm:ss-SS"));
                    }
                    return true;
                }
                // a statement of another thread on this shared connection may have begun a transaction
                // that no one ends (autocommit was off, or its BEGIN came late); turning autocommit off
                // and on commits it, so the isolation can be set
                this.connection.setAutoCommit(false);
                this.connection.setAutoCommit(true);
                this.applyIsolation(isolation);
                this.connection.setAutoCommit(false);
            } else {
                // Isolation is set before autocommit goes off, because JDBC leaves changing it
                // inside a transaction up to the driver.
                this.applyIsolation(isolation);
                this.connection.setAutoCommit(false);
            }
            this.transactionDepth = 1;
            return true;
        } catch (SQLException e) {
            if (this.logger != null) {
                this.logger.log(Level.SEVERE, this.getPoolName() + poolId + "Start licznik = " + counter + "[locTransakcji]=" + this.transactionDepth +
                        " czas=" + DateFactory.now().format2("yyyy-MM-dd HH:mm:ss-SS"));
            }
            // counter is the attempt number, so with maxStartAttempts at 5 the fifth failure
            // throws.
            if (counter == this.maxStartAttempts) {
                throw new DatabaseException("[TSqlDatabase:startTransaction]" + poolId + "Nie można rozpocząć transakcji bazodanowej[" + this.transactionDepth + "]", e);
            }
            return false;
        }
    }

    /**
     * Skips the setter when the connection already reports the requested level.
     */
    private void applyIsolation(int isolation) throws SQLException {
        if (this.connection == null) {
            throw new SQLException("Obiekt połączenia jest już zamknięty");
        }
        if (this.connection.getTransactionIsolation() != isolation) {
            this.connection.setTransactionIsolation(isolation);
        }
    }

    /**
     * Rolls back, then restores autocommit and the defaultIsolation level. transactionDepth
     * returns to 0 in finally even if a step fails, and errors are printed rather than thrown.
     */
    synchronized void rollbackTransaction() {
        try {
            if (this.connection == null) {
                throw new SQLException("Obiekt połączenia jest już zamknięty");
            }
            this.connection.rollback();
            // autocommit first: it also commits what another thread ran since, which would otherwise
            // keep the isolation from being restored and leave the connection in a transaction
            if (this.dbType == DatabaseType.POSTGRESQL) {
                this.connection.setAutoCommit(true);
                this.applyIsolation(this.defaultIsolation);
            } else {
                this.connection.setAutoCommit(true);
                this.applyIsolation(this.defaultIsolation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.transactionDepth = 0;
        }
    }

    /**
     * Same sequence as rollbackTransaction but with commit: errors are printed, and depth returns
     * to 0 in finally.
     */
    synchronized void commitTransaction() {
        try {
            if (this.connection == null) {
                throw new SQLException("Obiekt połączenia jest już zamknięty");
            }
            this.connection.commit();
            // autocommit first: it also commits what another thread ran since, which would otherwise
            // keep the isolation from being restored and leave the connection in a transaction
            if (this.dbType == DatabaseType.POSTGRESQL) {
                this.connection.setAutoCommit(true);
                this.applyIsolation(this.defaultIsolation);
            } else {
                this.connection.setAutoCommit(true);
                this.applyIsolation(this.defaultIsolation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.transactionDepth = 0;
        }
    }

    /**
     * Frees the slot holding res, found by reference. An unknown or already released handle is
     * ignored.
     */
    synchronized void releaseResource(DbConnection res) {
        int index = indexOfResource(res);
        if (index != -1) {
            this.resources[index] = null;
        }
    }

    /**
     * Treats autocommit off as an open transaction. A closed connection, or a getAutoCommit that
     * fails, counts as no transaction.
     */
    synchronized boolean isTransactionActive() {
        try {
            if (this.connection == null || this.connection.getAutoCommit()) {
                return false;
            } else {
                return true;
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Creation is synchronized on the pool, but the returned statement later runs on the shared
     * connection outside that lock.
     */
    synchronized PreparedStatement prepareStatement(String s) throws SQLException {
        if (this.connection == null) {
            throw new SQLException("Obiekt połączenia jest już zamknięty");
        }

        return this.connection.prepareStatement(s);
    }

    synchronized Statement createStatement() throws SQLException {
        if (this.connection == null) {
            throw new SQLException("Obiekt połączenia jest już zamknięty");
        }
        return this.connection.createStatement();
    }

    @Override
    public boolean tableExists(String tableName) throws SqlParseException, DataException {
        DbConnection conn = null;
        int failureCount = 0;
        try {
            // getConnection throws DbConnectionException without declaring it
            if (false) {
                throw (DbConnectionException) null;
            }
            conn = this.getConnection();
            return SqlDbQueries.tableExists(tableName, conn, false);
        } catch (DbConnectionException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public HashSet getColumns(String tableName) throws SqlParseException {
        DbConnection conn = null;
        try {
            conn = this.getConnection();
            return SqlDbQueries.getColumnNames(conn, tableName, false);
        } catch (Throwable e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    @Override
    public void dropTable(String name) {
        this.poolName = name;
    }

    private String poolName = "";

    private String getPoolName() {
        return this.poolName;
    }

    /**
     * Sizes the slot array to maxPoolSize and classifies the database by a case-insensitive prefix
     * of the product name. PostgreSQL and Microsoft each get their own type, MySql and MariaDB
     * both become MYSQL, and anything else becomes SYBASE. For MS SQL Server, major versions 8, 9
     * and 10 map to a ServerVersion; everything else stays UNKNOW_VERSION. Metadata is read here,
     * so the connection must be open.
     */
    DbResourcePool(Connection sqlConn, int maxPoolSize, String id, int defaultIsolation, Logger2 lStartUpLogger) throws SQLException {
        this.logger = lStartUpLogger;

        this.connection = sqlConn;

        this.resources = new ClosableStatement[maxPoolSize];
        for (int i = 0; i < maxPoolSize; i++) {
            this.resources[i] = null;
        }

        String productName = this.connection.getMetaData().getDatabaseProductName();

        if (productName.toLowerCase().startsWith("PostgreSQL".toLowerCase())) {
            this.dbType = DatabaseType.POSTGRESQL;
        } else if (productName.toLowerCase().startsWith("Microsoft".toLowerCase())) {
            this.dbType = DatabaseType.MS_SQL_SERVER;
        } else if (productName.toLowerCase().startsWith("MySql".toLowerCase())) {
            this.dbType = DatabaseType.MYSQL;
        } else if (productName.toLowerCase().startsWith("MariaDB".toLowerCase())) {
            this.dbType = DatabaseType.MYSQL;
        } else {
            this.dbType = DatabaseType.SYBASE;
        }
        this.serverVersion = ServerVersion.UNKNOW_VERSION;

        if (this.dbType == DatabaseType.MS_SQL_SERVER) {
            try {
                switch (this.connection.getMetaData().getDatabaseMajorVersion()) {
                    case 8:
                        this.serverVersion = ServerVersion.MS_2000;
                        break;
                    case 9:
                        this.serverVersion = ServerVersion.MS_2005;
                        break;
                    case 10:
                        this.serverVersion = ServerVersion.MS_2010;
                        break;
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        this.poolId = new String(id);
        // The defaultIsolation argument sets isolationLevel, the level startTransaction requests.
        // The defaultIsolation field, which is restored after commit or rollback, stays
        // READ_COMMITTED.
        this.isolationLevel = defaultIsolation;
    }

    @Override
    public void setTimeout(int isolationLevel) {
        this.isolationLevel = isolationLevel;
    }

    public ServerVersion getServerVersion() {
        return this.serverVersion;
    }
}
