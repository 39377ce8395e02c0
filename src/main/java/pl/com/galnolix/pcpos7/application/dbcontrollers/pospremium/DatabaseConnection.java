/*
 * Holds one pooled database connection for the owner. connect loads the driver class, builds a
 * pool of poolSize from the url and credentials, and takes a single connection from it;
 * getConnection hands that connection out, rollback undoes its open transaction, and disconnect
 * closes the connection and then the pool. getConnection returns null until connect succeeds and
 * again after disconnect. Errors are logged through the owner's logger and rethrown as plain
 * Exceptions that SneakyThrows keeps out of the signatures.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.ConnectionFactory;
import unnamed.DbFactory;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DataException;

class DatabaseConnection {

    final NaprawaPowiazanWplat1 owner;

    private DatabaseManager dataSource = null;

    private DbConnection connection = null;

    private String driverClass = null;
    private String url = null;
    private String user = null;
    private String password = null;
    private int poolSize = 0;

    public DatabaseConnection(NaprawaPowiazanWplat1 owner,
            String driverClass, String url, String user, String password, int poolSize) {
        this.owner = owner;

        this.driverClass = driverClass;
        this.url = url;
        this.user = user;
        this.password = password;
        this.poolSize = poolSize;
    }

    /**
     * Połączenie z bazą danych.
     *
     */
    @SneakyThrows
    public void connect() {
        try {
            // Loading the class by name makes the JDBC driver available; a missing class gets its
            // own message, separate from other setup errors.
            Class.forName(driverClass);
            dataSource = DbFactory.createPool(ConnectionFactory.connect(url, password, user), poolSize, "[PcPosDB]", 1, owner.logManager.getLogger());
           connection=dataSource.getConnection();
            owner.logManager.getLogger().log(Level.INFO, "[PcPosDB] Połączenie ustanowione");
        } catch (ClassNotFoundException e) {
            String message = "[PcPosDB] Nie znaleziono klasy sterownika JDBC";
            owner.logManager.getLogger().log(Level.SEVERE, message, e);
            throw new Exception(message, e);
        } catch (Exception e) {
            String message = "[PcPosDB] Błąd podczas konfigurowania połączenia";
            owner.logManager.getLogger().log(Level.SEVERE, message, e);
            throw new Exception(message, e);
        }
    }

    /**
     * Połączenie zwalniane.
     *
     */
    public void disconnect() {
        // The connection is closed before its pool, and nulling both fields means a repeated
        // disconnect only logs.
        if (connection != null) {
            connection.close();
            connection = null;
        }
         if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
          owner.logManager.getLogger().log(Level.INFO, "[PcPosDB] Połączenie zwolnione");
    }

    /**
     * Wycofanie transakcji w połączeniu.
     *
     * @throws Exception wycofanie nie powiodło się
     */
    @SneakyThrows
    public void rollback() {
        // Without a connection nothing is rolled back or logged.
        if (connection != null) {
            try {
                connection.rollbackIfActive();
            } catch (Exception e) {
                String message = "[PcPosDB] Nie powiodło się wycofanie transakcji";
                owner.logManager.getLogger().log(Level.SEVERE, message, e);
                throw new Exception(message, e);
            }
            owner.logManager.getLogger().log(Level.INFO, "[PcPosDB] Wycofanie transakcji");
        }
    }

    public DbConnection getConnection() throws DataException {
        return connection;
    }
}
