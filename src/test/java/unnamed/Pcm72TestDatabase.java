package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * A database of its own for one test, loaded from the PC Market 7.2 stand-in (stubs/pcm72: every
 * table file, then the rows of data/) on the machine's PostgreSQL, and dropped on close. The
 * machine's PostgreSQL trusts local logins, so the programs' own connection code opens it as
 * user postgres whatever password the serial number gives.
 */
public final class Pcm72TestDatabase implements AutoCloseable {

    private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

    public final String name;

    public Pcm72TestDatabase() throws SQLException, IOException {
        name = "pcm72_test_" + System.nanoTime();
        try (Connection admin = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
                Statement st = admin.createStatement()) {
            st.execute("create database " + name);
        }
        Path stubs = Paths.get("stubs", "pcm72");
        List<Path> files = new ArrayList<>(sqlFiles(stubs));
        files.addAll(sqlFiles(stubs.resolve("data")));
        try (Connection db = connect(); Statement st = db.createStatement()) {
            for (Path file : files) {
                st.execute(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
    }

    private static List<Path> sqlFiles(Path dir) throws IOException {
        try (Stream<Path> list = Files.list(dir)) {
            return list.filter(p -> p.toString().endsWith(".sql")).sorted().toList();
        }
    }

    public String url() {
        return SERVER + name;
    }

    /**
     * The POS config of this database as README makes it (section Database: register KASA1,
     * TPcmDbController, empty SerialNo), followed by the given sections, read as the program reads
     * its config file.
     */
    public ConfigStore5 posConfig(File dir, String sections) throws IOException, ConfigException2 {
        File conf = new File(dir, "pcpos7.conf");
        Files.write(conf.toPath(), ("Section: Database\n\tPOSName: KASA1\n"
                + "\tDbClassFile: pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.TPcmDbController\n"
                + "\tDrivers: org.postgresql.Driver\n\tConnectString: " + url()
                + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n" + sections)
                .getBytes(StandardCharsets.UTF_8));
        return ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
    }

    public Connection connect() throws SQLException {
        return DriverManager.getConnection(url(), "postgres", "");
    }

    @Override
    public void close() throws SQLException {
        try (Connection admin = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
                Statement st = admin.createStatement()) {
            st.execute("drop database if exists " + name + " with (force)");
        }
    }

    /** Sets a static field of MainApplication, as the program's start sets it. */
    public static void setStatic(String name, Object value) throws Exception {
        setStatic(MainApplication.class, name, value);
    }

    /** Sets a static field of the given class of the program. */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The rows of a query, their columns joined by spaces. */
    public static String rows(Statement st, String sql) throws SQLException {
        StringBuilder out = new StringBuilder();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    out.append(out.length() == 0 ? "" : " ").append(rs.getString(i));
                }
            }
        }
        return out.toString();
    }
}
