/*
 * A command-line check that reads database settings from pcpos7.conf in a given directory,
 * connects, and finds the serialization date stored in the Konfig table. It writes a result file
 * of key = value lines. readSerialDate does the table scan. main handles the arguments, the
 * configuration and the connection lifetime, and maps each kind of failure to a numeric error code
 * in the output file.
 */
package pl.com.galnolix.pcpos7.installation.check;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.ConfigException6;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.ConnectionFactory;

public class SerializationDateCheck {

    /**
     * Scans every returned row and keeps the last one whose group, after dropping its leading
     * underscore, is Serial and whose name is DataSerializacji, both compared ignoring case. It
     * returns null if nothing matches before the scan ends.
     */
    private static CalendarDate readSerialDate(Connection conn) throws SQLException, ConfigException6 {
        // In SQL LIKE the underscore is a single-character wildcard, so this pattern matches any
        // non-empty group; the charAt test below does the actual leading-underscore filtering.
        String query = "select ParGrupa, ParNazwa, ParWartosc from Konfig where ParGrupa like '_%'";
        ResultSet rs = null;
        Statement stmt = null;
        CalendarDate result = null;
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                String grupa = rs.getString(1).trim();
                if (grupa.charAt(0) != '_') {
                    continue;
                }
                grupa = new StringBuffer(grupa).deleteCharAt(0).toString();
                String nazwa = rs.getString(2).trim();
                String wartosc = rs.getString(3).trim();
                if ((grupa.compareToIgnoreCase("Serial") == 0) && (nazwa.compareToIgnoreCase("DataSerializacji") == 0)) {
                    // Only the first eight characters of the value are parsed, as yyyyMMdd;
                    // anything after them is dropped.
                    result = DateFactory.parse("yyyyMMdd", new StringBuffer(wartosc).delete(8, wartosc.length()).toString());
                }
            }
        } catch (DateException ex) {
            // A parse failure is printed and ends the scan, leaving result as set by an earlier
            // match, or null.
            ex.printStackTrace();
        } finally {
            // The finally block closes the result set and statement on both success and failure;
            // the caller still owns and closes the connection.
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return result;
    }

    /**
     * The first argument names the output file and the second the directory holding pcpos7.conf.
     * Codes written are 0 for success with the date, 1 for an SQL failure, 2 when the driver class
     * is not found, 3 for a configuration error, and 4 for a missing directory argument or any
     * other exception. Without a first argument, nothing is written.
     */
    public static void main(String[] args) {
        String a = "";
        String b = "";
        if (args.length > 0) {
            a = args[0];
        } else {
            System.out.println("Nie podano nazwy pliku");
            return;
        }
        PrintWriter pout = null;

        try {
            pout = new PrintWriter(new FileWriter(a));
            if (args.length > 1) {
                b = args[1];
            } else {
                pout.println("error = 4");
                pout.close();
                return;
            }
            ConfigStore5 conf = ConfigFactory.createFileConfig(b + "\\pcpos7.conf", "LocalResources", "UserConfigPath");
            String driverName = conf.getString2("Database", "Drivers");
            conf.getString2("Database", "DllPath");
            String pass = conf.getString2("Database", "SerialNo");
            String url = conf.getString2("Database", "ConnectString");
            String user = conf.getString2("Database", "UserName");
            // Loads the JDBC driver class named in the configuration before connecting.
            Class.forName(driverName);
            Connection con = ConnectionFactory.connect(url, user, pass, "Scserver");
            CalendarDate myCalendar;
            try {
                myCalendar = readSerialDate(con);
            } finally {
                con.close();
            }
            pout.println("error = 0");
            // A null date from readSerialDate fails here and falls through to the generic handler,
            // which writes error = 4.
            pout.println("data = " + myCalendar.getYear() + "-" + myCalendar.getMonth() + "-" + myCalendar.getDayOfMonth());
            pout.close();

        } catch (ClassNotFoundException e1) {
            pout.println("error = 2");
            pout.close();
            return;
        } catch (SQLException e2) {
            pout.println("error = 1");
            pout.close();
            return;
        } catch (ConfigException2 e3) {
            pout.println("error = 3");
            pout.close();
            return;
        } catch (Exception e) {
            // If the output file could not be opened there is nowhere to write a code, so the
            // stack trace is printed instead.
            if (pout == null) {
                e.printStackTrace();
                return;
            }
            pout.println("error = 4");
            pout.close();
            return;
        }
    }
}
