package pl.com.galnolix.pcpos7.installation.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Pcm72TestDatabase;

class SerializationDateCheckTest {

    @TempDir
    Path dir;

    /** The check writes its exit code to the file named first; the program's config sits in the folder named second. */
    @Test
    void writesTheErrorCodeOfEachFailure() throws Exception {
        Path out = dir.resolve("wynik.txt");

        SerializationDateCheck.main(new String[] { out.toString() });
        assertEquals(List.of("error = 4"), Files.readAllLines(out));

        // The folder and the file name are joined with a Windows separator.
        writeConfig("no.such.JdbcDriver", "jdbc:none");
        assertEquals(List.of("error = 2"), check(out));

        writeConfig("org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:1/none");
        assertEquals(List.of("error = 1"), check(out));

        // A config without the Database keys is a config error.
        Files.writeString(dir.resolve("conf\\pcpos7.conf"), "Section: Database\nDrivers: org.postgresql.Driver\nEndSection\n");
        assertEquals(List.of("error = 3"), check(out));
    }

    /**
     * On the PC Market database the check reads the settings (error = 0); the stand-in holds no
     * serialization date (the program is not licensed), which ends as error 4.
     */
    @Test
    void readsTheSettingsOfThePcMarketDatabase() throws Exception {
        Path out = dir.resolve("wynik.txt");
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            writeConfig("org.postgresql.Driver", db.url());
            assertEquals(List.of("error = 0", "error = 4"), check(out));
        }
    }

    private void writeConfig(String driver, String url) throws Exception {
        Files.writeString(dir.resolve("conf\\pcpos7.conf"), "Section: Database\n"
                + "Drivers: " + driver + "\nDllPath: \nSerialNo: \n"
                + "ConnectString: " + url + "\nUserName: postgres\nEndSection\n");
    }

    private List<String> check(Path out) throws Exception {
        SerializationDateCheck.main(new String[] { out.toString(), dir.resolve("conf").toString() });
        return Files.readAllLines(out);
    }
}
