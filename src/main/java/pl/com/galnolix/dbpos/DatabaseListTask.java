/*
 * Background job behind ConnectionChecker.fetchDatabaseList. It opens the checker's connection,
 * runs an engine-specific query that lists user databases, stores the names in the checker's
 * databases list and reports progress through the callback. Any error text goes into the checker's
 * errorMessage, which the caller reads afterwards. The callback's end() runs on every path,
 * including early returns.
 */
package pl.com.galnolix.dbpos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import unnamed.DbEngineMessages;
import unnamed.EventQueueCallback;
import unnamed.ProgressUnit;

class DatabaseListTask implements Runnable {

        final EventQueueCallback progress;
        final ConnectionChecker owner;
        

        DatabaseListTask(ConnectionChecker owner, EventQueueCallback cb) {
            this.owner = owner;
            this.progress = cb;
        }

        @Override
        public void run() {
            Connection connection = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                // A null connection means openConnection has already set errorMessage, so the task
                // just stops; finally still ends the progress.
                connection = owner.openConnection();
                if (connection == null) {
                    return;
                }
                progress.setDescription(Messages.getInstance().getString("TDbposSQL.Pobieranie_listy_baz"));
                progress.setProgress(ProgressUnit.PERCENT, 50);

                String sql = "";
                // Each query drops system databases. Engines without a case here, such as Sybase,
                // leave sql empty.
                switch (owner.engine) {
                    case MSSQL:
                        sql += "-- Wyciaganie listy baz\r\n";
                        sql += "select name from master.dbo.sysdatabases\r\n";
                        sql += "where name not in('master', 'model', 'msdb', 'tempdb', 'pubs') and name not like '%reportserver%'";
                        sql += "order by name";
                        break;
                    case MySQL:
                        sql = "SELECT schema_name FROM information_schema.schemata where schema_name not in('information_schema', 'performance_schema', 'mysql')";
                        break;
                    case POSTGRESQL:
                        sql = "SELECT datname FROM pg_database WHERE datistemplate = false and datname <> 'postgres'";
                        break;
                }

                // With no query the task reports success without a list, so databases stays null
                // for the caller.
                if (!sql.isEmpty()) {

                    // A new list replaces any earlier one before rows are read, so the caller sees
                    // only this run's names.
                    owner.databases = new ArrayList();
                    stmt = connection.createStatement();
                    rs = stmt.executeQuery(sql);
                    while (rs.next()) {
                        if(rs.getString(1)!="mysql"){
                            owner.databases.add(rs.getString(1));
                        }
                    }

                    // An empty result becomes an error, which makes connect() show it instead of
                    // an empty dialog.
                    if (owner.databases == null || owner.databases.size() <= 0) {
                        owner.errorMessage = Messages.getInstance().getString("TDbposSQL.Nie_znaleziono_ani_jednej_bazy");

                    } else {

                        progress.setDescription(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Operacja_wykonana_pomyslnie"));
                        progress.setProgress(ProgressUnit.PERCENT, 100);
                    }
                } else {
                    progress.setDescription(DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Operacja_wykonana_pomyslnie"));
                    progress.setProgress(ProgressUnit.PERCENT, 100);
                }

            } catch (SQLException e) {
                // SQL failures and other exceptions get the same composed message, with the
                // driver's text on a new line.
                owner.errorMessage = DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Blad_podczas_laczenia_z_baza")
                        + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.do_polaczenia_z_baza_zdalna_sa_poprawne")
                        + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Komunikat_bleduBR")
                        + "\r\n" + e.getMessage();
                return;
            } catch (Exception e) {
                owner.errorMessage = DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Blad_podczas_laczenia_z_baza")
                        + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.do_polaczenia_z_baza_zdalna_sa_poprawne")
                        + DbEngineMessages.getInstance().getString("DbEngineCfgPanel.Komunikat_bleduBR")
                        + "\r\n" + e.getMessage();
                return;
            } finally {
                // Closes whatever was opened, including the connection that openConnection left
                // open, then ends the progress so the dialog can finish.
                SqlUtil.close(rs, stmt, connection);
                progress.end();
            }
        }
    }
