/*
 * Turns command-line "key=value" arguments into a Properties table of start-up and database
 * settings, fills defaults and derived values in the constructor, and checks required ones later
 * in validate. The constructor never rejects input. validate throws a usage message naming the
 * first missing or invalid parameter. getParam throws for any key still absent, and keys must be
 * asked for in lower case.
 */
package pl.com.galnolix.paramconfig;

import java.util.Properties;

import lombok.SneakyThrows;

import unnamed.Crypto;
import unnamed.CodecException;
import unnamed.StringUtils;
import java.sql.SQLException;
import unnamed.PrintFormatException;
import unnamed.ProcessingException;
import unnamed.ShiftException;

class AppParams {

    private final Properties properties = new Properties();

    AppParams(String[] args) {
        // Each argument is split on "=" and kept only when exactly two pieces result, so
        // "dbname=pcmarket7" is stored while a bare "dbname" is skipped. A repeated key keeps its
        // last value.
        for (String param : args) {
            String[] subparam = StringUtils.split(param, "=");
            if (subparam.length == 2) {
                String key = subparam[0].trim().toLowerCase();
                String val = subparam[1].trim();
                // "DEMO" is matched case-sensitively and becomes an empty serial, the same value
                // used below when dbserno is absent.
                if (key.equals("dbserno") && val.equals("DEMO")) {
                    val = "";
                }
                properties.setProperty(key, val);
            }
        }

        if (properties.getProperty("dbserno") == null) {
            properties.setProperty("dbserno", "");
        }

        String wd = properties.getProperty("workingdir");
        if (wd == null) {
            properties.setProperty("workingdir", ".");
        } else if (wd.endsWith("\"")) {
            properties.setProperty("workingdir", wd.substring(0, wd.length() - 1));
        }

        // dbpass is always set: Crypto.deriveCardCode derives it from the serial, or a fixed
        // fallback is used if that throws CodecException.
        try {
            String dbserno = properties.getProperty("dbserno");
            String dbpass = Crypto.deriveCardCode(dbserno);
            properties.setProperty("dbpass", dbpass);
        } catch (CodecException ignore) {
            properties.setProperty("dbpass", "<DB_PASSWORD>");
        }

        // Jeżeli nie ma podanego loginu, to weź dbname.
        String dblogin = properties.getProperty("dblogin");
        String dbname = properties.getProperty("dbname");;
        // An explicit dblogin wins, and with neither dblogin nor dbname, dblogin stays absent.
        if (dblogin == null && dbname != null) {
            properties.setProperty("dblogin", dbname);
        }

    }

    @SneakyThrows
    void validate() {
        String dbdriver = properties.getProperty("dbdriver");
        if (dbdriver == null) {
            throw new Exception(buildUsageMessage("dbdriver"));
        } else if (!dbdriver.equals("MSDE") && !dbdriver.equals("ODBC")
                && !dbdriver.equals("MARIADB") && !dbdriver.equals("POSTGRESQL")
                && !dbdriver.equals("ASA10")) {
            throw new Exception(String.format("Parametr %s może przyjąć tylko wartości: \"MSDE\", \"MARIADB\", \"POSTGRESQL\", \"ASA10\", \"ODBC\"", "dbdriver"));
        } else if (dbdriver.equals("MSDE") && properties.getProperty("dbhost") == null) {
            throw new Exception(buildUsageMessage("dbhost"));
        } else if (properties.getProperty("dbname") == null) {
            throw new Exception(buildUsageMessage("dbname"));
        } else if (properties.getProperty("workingdir") == null) {
            throw new Exception(buildUsageMessage("workingdir"));
        }
    }

    /**
     * Fills 17 %s slots: the missing name, the six listed names and two five-name examples. The
     * bundle texts join the format string itself, so a % inside them would be read as a specifier.
     */
    private String buildUsageMessage(String implicitParam) {
        return String.format("Brak parametru o nazwie \"%s\".\n\n"
                + DocumentSelection.getBundle().getString("TCfAppParams.Obowiazkowe_parametry_to") + "%s - typ sterownika bazy (MSDE/MARIADB/POSTGRESQL/ASA10/ODBC)\n"
                + "%s - adres silnika bazy\n"
                + "%s - nazwa bazy\n"
                + "%s - numer seryjny bazy (lub \"DEMO\")\n"
                + "%s - katalog bieżący (z backslashem lub bez)\n"
                + "%s - zostanie otwarta pozycja menu... (GLOBPARS)\n\n"
                + DocumentSelection.getBundle().getString("TCfAppParams.Przyklady") + "\"%s=MSDE %s=192.168.0.1:1433 %s=pcmarket7 %s=M330010001 %s=C:\\Konfig\"\n\n"
                + "\"%s=MARIADB %s=192.168.0.1:3306 %s=pcmarket7 %s=M330010001 %s=C:\\Konfig\"",
                implicitParam,
                "dbdriver", "dbhost", "dbname", "dbserno", "workingdir", "openmenu",
                "dbdriver", "dbhost", "dbname", "dbserno", "workingdir",
                "dbdriver", "dbhost", "dbname", "dbserno", "workingdir"
        );
    }

    /**
     * A missing key throws a plain Exception whose message ends with the key; handlers catching
     * only the declared types will not catch it.
     */
    @SneakyThrows
    String getParam(String key) throws SQLException, PrintFormatException, ProcessingException, ShiftException {
        String value = properties.getProperty(key);
        if (value != null) {
            return value;
        } else {
            throw new Exception(DocumentSelection.getBundle().getString("TCfAppParams.Brak_parametru_wywolania_programu_o_nazwie") + key);
        }
    }
}
