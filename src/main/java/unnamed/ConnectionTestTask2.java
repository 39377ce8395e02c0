/*
 * Connection check that DbEngineConfigPanel.testConnection starts on a worker thread. It opens a
 * JDBC connection with the given URL and credentials, runs a one-row query, and reports each stage
 * to the progress callback at 5, 50 and 100 percent. Any exception is passed to the panel's host
 * for reporting. Once the progress has ended, the exception's message is shown in an error dialog.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

class ConnectionTestTask2 implements Runnable {

    final DbEngineConfigPanel owner;
    final EventQueueCallback progress;
    final boolean sidFlag;
    final boolean tnsFlag;
    final String url;
    final String user;
    final String password;
    final ProgressDialog dialog;

    ConnectionTestTask2(DbEngineConfigPanel owner, EventQueueCallback progress, boolean sidFlag, boolean tnsFlag, String url, String user, String password, ProgressDialog dialog) {
        this.owner = owner;
        this.progress = progress;
        this.sidFlag = sidFlag;
        this.tnsFlag = tnsFlag;
        this.url = url;
        this.user = user;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Exception ex = null;
        try {
            progress.setDescription(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.proba_polaczenia_do_bazy"));
            progress.setProgress(ProgressUnit.PERCENT, 5);
            // True for every engine except the two Oracle variants; this one flag chooses both the
            // connection route and the test query.
            boolean noSidOrTnsNames = (!sidFlag && !tnsFlag);
            Connection conn = null;
            if (noSidOrTnsNames) {
                // Oracle types go straight to DriverManager; all others go through ConnectionFactory.
                conn = ConnectionFactory.connect(url, user, password);
            } else {
                conn = DriverManager.getConnection(url, user, password);
            }
            progress.setDescription(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.wykonanie_zapytania"));
            progress.setProgress(ProgressUnit.PERCENT, 50);
            try {
                Statement st = conn.createStatement();

                // Oracle needs a FROM clause, so it queries the dual table, while other engines
                // accept a bare SELECT 1. Only success matters here; the row is never read.
                ResultSet rs = st.executeQuery(noSidOrTnsNames ? "Select 1" : "Select 1 FROM dual");
                rs.close();
            } finally {
                // Closes the connection even when the query throws, before the outer catch records
                // the error.
                conn.close();
            }
            progress.setDescription(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Operacja_wykonana_pomyslnie"));
            progress.setProgress(ProgressUnit.PERCENT, 100);
            progress.markFinished();
            // Waits two seconds after marking the work finished, before the finally block calls
            // end().
            Thread.sleep(2000);
        } catch (Exception e) {
            ex = e;
            owner.host.reportError(ex);
        } finally {
            // Runs on success and on failure, so the progress display has ended before any error
            // dialog appears.
            progress.end();
        }
        if (ex != null) {
            owner.showMessage(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Blad_podczas_laczenia_z_baza")
                    + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.do_polaczenia_z_baza_zdalna_sa_poprawne")
                    + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Komunikat_bleduBR") + ex.getMessage(), true);
        }
    }
}
