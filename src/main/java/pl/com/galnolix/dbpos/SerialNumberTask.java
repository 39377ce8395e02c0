/*
 * Background job behind ConnectionChecker.fetchSerialNumber. It reads the SerialNo value from the
 * konfig table over the checker's connection and stores it upper-cased in the checker. It then
 * runs testConnection as a second check. Errors end up in the checker's errorMessage, and progress
 * ends on every path.
 */
package pl.com.galnolix.dbpos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import unnamed.EventQueueCallback;
import unnamed.ProgressUnit;

class SerialNumberTask implements Runnable {

        final EventQueueCallback progress;
        final ConnectionChecker owner;

        SerialNumberTask(ConnectionChecker owner, EventQueueCallback cb) {
            this.owner = owner;
            this.progress = cb;
        }

        @Override
        public void run() {
            Connection connection = null;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                connection = owner.openConnection();
                if (connection == null) {
                    return;
                }
                progress.setDescription(Messages.getInstance().getString("TDbposSQL.Pobieranie_informacji_o_numerze_seryjnym"));
                progress.setProgress(ProgressUnit.PERCENT, 50);

                String sql = "";
                sql += "/* Czytam konfig */\r\n";
                sql += " select upper(ParWartosc) from konfig where ParNazwa='SerialNo'";


                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
                // Only the first row is used; with no row, serialNo keeps its empty initial value.
                if (rs.next()) {
                    owner.serialNo = rs.getString(1);
                }
                // Runs after serialNo is set, since testConnection passes it as a connect
                // argument. SQL and other exceptions inside it set errorMessage instead of
                // throwing.
                owner.testConnection();

            } catch (SQLException e) {
                owner.errorMessage = Messages.getInstance().getString("TDbposSQL.Blad_pobierania_numeru_seryjnego") + e.getMessage();
                return;
            } catch (Exception e) {
                // Also catches Errors rewrapped as Exception by openConnection or testConnection.
                owner.errorMessage = Messages.getInstance().getString("TDbposSQL.Blad_pobierania_numeru_seryjnego") + e.getMessage();
                return;
            } finally {
                SqlUtil.close(rs, stmt, connection);
                progress.end();
            }
        }
    }
