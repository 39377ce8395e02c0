/*
 * Opens JDBC connections and holds the password helpers they use. Every connect call ends in the
 * five-argument overload. That overload turns the password into an eight-letter code through
 * buildKey unless key is true, adds appName and wsid to a jTDS URL, opens the connection through
 * DriverManager, and then runs session settings chosen from the reported database product name.
 * checkPassword, decryptPassword and encryptPassword each pass their string through
 * normalizePolish before handing it to Crypto, so its case and Polish diacritics do not change the
 * outcome.
 */
package unnamed;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionFactory {

    /**
     * Creates sql connection
     */
    public static Connection connect(String connectionUrl, String user, String password) throws SQLException, CryptoException {
        // An empty appName means no appName is added to a jTDS URL.
        return ConnectionFactory.connect(connectionUrl, user, password, "", false);
    }

    /**
     * Creates sql connection and assigns connection to client application
     */
    public static Connection connect(String connectionUrl, String user, String password, String appName) throws SQLException, CryptoException {
        return ConnectionFactory.connect(connectionUrl, user, password, appName, false);
    }

    /**
     * Whitespace is trimmed first, so "url/ " loses its slash as well, and then every trailing
     * slash is removed: "db//" becomes "db".
     */
    private static String stripTrailingSlashes(String value) {
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Creates sql connection and assigns connection to client application
     *
     * @param key true if the password is passed already encoded
     */
    public static Connection connect(String connectionUrl, String user, String password, String appName, boolean key) throws SQLException, CryptoException {

        // Unless the caller already supplies the code, the database receives the buildKey code and
        // not the plain password.
        if (!key) password = ConnectionFactory.buildKey(password);
        String computerName = "";
        // Any failure while resolving the local host name is ignored and leaves wsid empty.
        try {
            computerName = InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
        }
        // Trailing slashes are removed before parameters are appended, so the added ;appName and
        // ;wsid follow the URL directly.
        connectionUrl = ConnectionFactory.stripTrailingSlashes(connectionUrl);
        if (connectionUrl.toLowerCase().contains("jtds")) {
            // The checks ignore case and skip a parameter that is already in the URL, and an empty
            // appName is never appended.
            if (!connectionUrl.toLowerCase().contains("appname") && appName.length() > 0)
                connectionUrl += ";appName=" + appName;
            if (!connectionUrl.toLowerCase().contains("wsid"))
                connectionUrl += ";wsid=" + computerName;
        }
        Connection connection = DriverManager.getConnection(connectionUrl, user, password);
        try {
        // The session settings depend on the product name from the metadata, and any other product
        // gets no extra statements.
        String databaseProduct = connection.getMetaData().getDatabaseProductName();
        if (databaseProduct.toLowerCase().contains("microsoft sql server")) {
            Statement st = connection.createStatement();
            st.execute("SET DATEFORMAT ymd");
            st.close();
            Statement st1 = connection.createStatement();
            st1.execute("SET LOCK_TIMEOUT 15000");
            st1.close();
            Statement st2 = connection.createStatement();
            st2.execute("set ANSI_WARNINGS OFF");
            st2.close();
        } else if (databaseProduct.toLowerCase().contains("mysql") || databaseProduct.toLowerCase().contains("mariadb")) {
            connection.createStatement();
            Statement st1 = connection.createStatement();
            st1.execute("SET SESSION sql_warnings = 0");
            st1.close();
            Statement st2 = connection.createStatement();
            st2.execute("SET SESSION sql_mode = 'NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION'");
            st2.close();
        } else if (databaseProduct.toUpperCase().contains("ANYWHERE")) {
            try {
                String key1 = "";
                key1 += "193216050031175002006197";
                key1 += "031172198046171040227035";
                key1 += "184184095127154038247220";
                key1 += "208205168056034152089169";
                key1 += "044139067047083204037172";
                key1 += "147022249099240224174004";
                key1 += "148239157104040172206010";
                key1 += "247137021042023079183167";
                key1 += "016214068201208121064107";
                key1 += "054137040175112184239205";
                key1 += "238223173038069239051228";
                String sql = "SET TEMPORARY OPTION CONNECTION_AUTHENTICATION\r\n"
                        + "='Company=EXAMPLECORP;Application=Shop-Desk;Signature=";

                String signature = new String(Crypto.decryptBytes(true, "ShopDesk Client", "", key1)).trim() + "'";
                Statement st = connection.createStatement();
                st.execute(signature);
                st.close();
            } catch (Throwable t) {
            }
            // TEMPORARY options last only for this connection, so they are set again on every
            // connect.
            Statement st = connection.createStatement();
            st.execute("SET TEMPORARY OPTION MAX_STATEMENT_COUNT = 0");
            st.execute("SET TEMPORARY OPTION MAX_CURSOR_COUNT = 0");
            st.execute("SET TEMPORARY OPTION CLOSE_ON_ENDTRANS = OFF");
            st.execute("set temporary option date_order = 'ymd'");
            st.close();
            Statement st1 = connection.createStatement();
            st1.execute("set temporary option string_rtruncation='off'");
            st1.close();
        }
        } catch (SQLException e) {
            // A failure during session setup closes the new connection and rethrows the original
            // SQLException; a failure to close is ignored so it cannot hide that exception.
            try {
                connection.close();
            } catch (SQLException ignored) {
            }
            throw e;
        }
        return connection;
    }

    /**
     * Verifies database connection password
     */
    public static boolean checkPassword(String string, String data, String key, boolean nullable) throws CryptoException {

        // data is decrypted with the normalized string and trimmed before it is compared with key.
        String temp = new String(Crypto.decryptBytes(true, "ShopDesk Client", ConnectionFactory.normalizePolish(string), data)).trim();

        // With nullable true the comparison is case-sensitive; otherwise case is ignored, so "Abc"
        // matches "abc".
        if (nullable) {
            if (temp.equals(key))
                return true;

        } else if (temp.equalsIgnoreCase(key))
            return true;

        return false;
    }

    /**
     * Decodes database connection password
     */
    public static String decryptPassword(String string, String data) throws CryptoException {
        return new String(Crypto.decryptBytes(true, "ShopDesk Client", ConnectionFactory.normalizePolish(string), data)).trim();
    }

    /**
     * Encodes database connection password
     */
    public static String encryptPassword(String string, String data) throws CryptoException {
        // The string goes through the same normalizePolish step as in decryptPassword, so "zażółć"
        // and "ZAZOLC" give the same result here.
        return Crypto.encryptBytes(true, "ShopDesk Client", ConnectionFactory.normalizePolish(string), data.getBytes(), false);
    }

    /**
     * Always grants access
     */
    public static boolean validateAccess(String[][] authorization, String user, String password) {
        return true;
    }

    /**
     * Encrypts the password and maps the result to an eight-letter key
     */
    public static String buildKey(String params) throws CryptoException {
        // The encrypted text is read below as decimal digits, three to a number.
        params = Crypto.encryptBytes(true, "Blad dostepu do bazy danych", "ShopDesk Client", params.getBytes(), false);

        char[] keys = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        String code = "";
        String params2 = new String(params);
        // Padding with '0' to 48 characters makes sure all sixteen three-character groups exist,
        // and characters beyond 48 are ignored.
        while (params2.length() < 48) {
            params2 += "0";
        }
        // Each letter pairs the triple at 3n with the triple 24 characters later: for "120" and
        // "015", 120 + 15 = 135 and 135 % 26 = 5, which gives 'F'.
        for (int n = 0; n < 8; n++) {
            int x1 = (params2.charAt(3 * n) - '0') * 100
                    + (params2.charAt(3 * n + 1) - '0') * 10
                    + (params2.charAt(3 * n + 2) - '0');

            int y1 = (params2.charAt(3 * n + 24) - '0') * 100
                    + (params2.charAt(3 * n + 24 + 1) - '0') * 10
                    + (params2.charAt(3 * n + 24 + 2) - '0');

            code += keys[(x1 + y1) % keys.length];
        }
        return code;
    }

    /**
     * Upper-cases the value and replaces Polish letters with their ASCII counterparts
     */
    private static String normalizePolish(String value) {

        String result = "";

        // Because the value is upper-cased first, lower-case diacritics are mapped too: "zażółć"
        // becomes "ZAZOLC".
        value = value.toUpperCase();

        for (int n = 0; n < value.length(); n++) {

            // Both Ż and Ź map to Z, and any other character is copied unchanged.
            if (value.charAt(n) == '\u0104')
                result += "A";
            else if (value.charAt(n) == '\u0106')
                result += "C";
            else if (value.charAt(n) == '\u0118')
                result += "E";
            else if (value.charAt(n) == '\u0141')
                result += "L";
            else if (value.charAt(n) == '\u0143')
                result += "N";
            else if (value.charAt(n) == '\u00D3')
                result += "O";
            else if (value.charAt(n) == '\u015A')
                result += "S";
            else if (value.charAt(n) == '\u017B')
                result += "Z";
            else if (value.charAt(n) == '\u0179')
                result += "Z";
            else
                result += value.charAt(n);
        }

        return result;
    }

}
