package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An empty PC-POS Premium database of its own for one test, on the machine's PostgreSQL (owned by
 * the role pos) or MariaDB (granted to the user pos), dropped on close. The program creates its
 * structure when it opens it.
 */
public final class PremiumTestDatabase implements AutoCloseable {

    public final String name;
    public final boolean mariaDb;

    public PremiumTestDatabase(boolean mariaDb) throws SQLException {
        this.mariaDb = mariaDb;
        name = "premium_test_" + System.nanoTime();
        try (Connection admin = admin(); Statement st = admin.createStatement()) {
            if (mariaDb) {
                st.execute("create database " + name);
                st.execute("grant all on " + name + ".* to 'pos'@'%'");
            } else {
                st.execute("create database " + name + " owner pos");
            }
        }
    }

    private Connection admin() throws SQLException {
        return mariaDb ? DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/mysql", "root", "")
                : DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
    }

    public String url() {
        return mariaDb ? "jdbc:mariadb://127.0.0.1:3306/" + name : "jdbc:postgresql://127.0.0.1:5432/" + name;
    }

    /**
     * The POS config of this database as README makes it (section Database: DbClassFile
     * TPosPremiumDbController, UserName pos, empty SerialNo, the given POSName), followed by the
     * given sections, read as the program reads its config file.
     */
    public ConfigStore5 posConfig(File dir, String posName, String sections) throws IOException, ConfigException2 {
        File conf = new File(dir, "pcpos7.conf");
        Files.write(conf.toPath(), ("Section: Database\n\tPOSName: " + posName + "\n"
                + "\tDbClassFile: pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbController\n"
                + "\tDrivers: " + (mariaDb ? "org.mariadb.jdbc.Driver" : "org.postgresql.Driver")
                + "\n\tConnectString: " + url() + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n" + sections)
                .getBytes(StandardCharsets.UTF_8));
        return ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
    }

    public Connection connect() throws SQLException {
        return mariaDb ? DriverManager.getConnection(url(), "root", "") : DriverManager.getConnection(url(), "postgres", "");
    }

    @Override
    public void close() throws SQLException {
        try (Connection admin = admin(); Statement st = admin.createStatement()) {
            st.execute(mariaDb ? "drop database if exists " + name : "drop database if exists " + name + " with (force)");
        }
    }
}
