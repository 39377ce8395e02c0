/*
 * Checks a database connection built from ConnectionFrame's current fields and gathers what the
 * setup needs. fetchDatabaseList and fetchSerialNumber each show a cancelable progress dialog, run
 * DatabaseListTask or SerialNumberTask on a one-thread executor and return errorMessage, which is
 * null on success. The tasks call openConnection and write their results back into databases,
 * serialNo and errorMessage. ConnectionFrame makes a fresh checker for each attempt, so
 * errorMessage starts null every time.
 */
package pl.com.galnolix.dbpos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;
import unnamed.ConnectionFactory;
import unnamed.DbEngineType;
import unnamed.EventQueueCallback;
import unnamed.ProgressDialog;
import unnamed.ProgressUnit;

public class ConnectionChecker {

    final DbEngineType engine;
    private final String driverClass;
    private final String url;
    private final String user;
    private final String password;
    private final String database;
    String errorMessage = null;
    ArrayList databases = null;
    public String serialNo = "";
    public ArrayList getDatabases(){
        return databases;
    }

    public ConnectionChecker(ConnectionFrame connctionFrame) {
        engine = connctionFrame.getEngine();
        driverClass = connctionFrame.getDriverName();
        url = connctionFrame.buildConnectionString();
        // Sybase ignores the form's login and database and always uses dba for both.
        user = (engine == DbEngineType.SYBASE) ? "dba" : connctionFrame.getUser();
        password = connctionFrame.getPassword();
        database = (engine == DbEngineType.SYBASE) ? "dba" : connctionFrame.getDatabase();
    }

    /**
     * Loads the driver class, opens a connection and probes it with Select 1, recording
     * errorMessage on failure. The returned connection stays open and the calling task must close
     * it; only the result set and statement are closed here.
     */
    @SneakyThrows
    final Connection openConnection() {
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;

        boolean useUnicode = true;
        if (engine == DbEngineType.SYBASE) {
            useUnicode = false;
        }
        try {
            Class.forName(driverClass);
        } catch (ClassNotFoundException e) {
            this.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_udalo_sie_zaladowac_sterownika") + e.getMessage();
            e.printStackTrace();
            // A driver load failure returns null, which the tasks treat as a signal to stop
            // without further queries.
            return connection;
        }
        try {
            connection = ConnectionFactory.connect(url, user, password, "", useUnicode);
            stmt = connection.createStatement();
            rs = stmt.executeQuery("Select 1");
        } catch (SQLException e) {
            this.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_udalo_sie_nawiazac_polaczenia") + e.getMessage();
            e.printStackTrace();
            return connection;
        } catch (Exception e) {
            this.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_udalo_sie_nawiazac_polaczenia") + e.getMessage();
            e.printStackTrace();
            return connection;
        } catch (Throwable thr) {
            // Only Errors reach this catch. They are rewrapped as Exception, which @SneakyThrows
            // lets escape without a throws clause, and the calling task's catch (Exception) then
            // records them.
            throw new Exception(thr.getMessage(), thr);
        } finally {
            SqlUtil.close(rs, stmt, null);
        }
        return connection;
    }

    /**
     * Second connection, made after the serial number is read. database and serialNo go in the
     * positions that openConnection fills with user and password, and Unicode is off. Unlike
     * openConnection, this method closes the connection itself.
     */
    @SneakyThrows
    final void testConnection() {
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            
            connection = ConnectionFactory.connect(url, database, serialNo, "", false);
            stmt = connection.createStatement();
            rs = stmt.executeQuery("Select 1");
        } catch (SQLException e) {
            this.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_udalo_sie_wykonac_testu_polaczenia") + e.getMessage();
            e.printStackTrace();
            return;
        } catch (Exception e) {
            this.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_udalo_sie_wykonac_testu_polaczenia") + e.getMessage();
            e.printStackTrace();
            return;
        } catch (Throwable thr) {
            throw new Exception(thr.getMessage(), thr);
        } finally {
            SqlUtil.close(rs, stmt, connection);
        }
    }

    public String fetchSerialNumber() {

        ProgressDialog progressDialog;
        EventQueueCallback cb;

        
        progressDialog = new ProgressDialog(null, Messages.getInstance().getString("TDbposSQL.Proba_nawiazania_polaczenia_z_baza"), "", "");
        progressDialog.setMessage(Messages.getInstance().getString("TDbposSQL.Nawiazanie_polaczenia_z_baza"));

        progressDialog.setCancelable(true);


        // The bar starts at 10 percent; the task moves it to 50 and 100 and ends it through the
        // callback.
        progressDialog.reportProgress(ProgressUnit.PERCENT, 10, "");

        cb = new EventQueueCallback(progressDialog, 0L, true, 0);

        ExecutorService exec;
        exec = Executors.newSingleThreadExecutor();
        // The task is submitted before cb.begin(). Its finally calls progress.end() on every path,
        // and errorMessage is read once begin returns.
        exec.execute(new SerialNumberTask(this, cb));
        cb.begin();
        // shutdown lets the already submitted task finish and then releases the executor thread.
        exec.shutdown();
        return errorMessage;
    }

    public String fetchDatabaseList() {

        ProgressDialog progressDialog;
        EventQueueCallback cb;
       
        progressDialog = new ProgressDialog(null, Messages.getInstance().getString("TDbposSQL.Proba_nawiazania_polaczenia_z_baza"), "", "");
        progressDialog.setMessage(Messages.getInstance().getString("TDbposSQL.Nawiazanie_polaczenia_z_baza"));

        progressDialog.setCancelable(true);


        progressDialog.reportProgress(ProgressUnit.PERCENT, 10, "");

        cb = new EventQueueCallback(progressDialog, 0L, true, 0);

        ExecutorService exec;
        exec = Executors.newSingleThreadExecutor();
        // Same flow as fetchSerialNumber, with DatabaseListTask filling databases.
        exec.execute(new DatabaseListTask(this, cb));
        cb.begin();
        exec.shutdown();
        return errorMessage;
    }
}
