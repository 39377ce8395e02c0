package pl.com.galnolix.pcpos7.installation.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
        Files.writeString(dir.resolve("conf\\pcpos7.conf"), "Section: Database\n"
                + "Drivers: no.such.JdbcDriver\nDllPath: \nSerialNo: 1\n"
                + "ConnectString: jdbc:none\nUserName: postgres\nEndSection\n");
        SerializationDateCheck.main(new String[] { out.toString(), dir.resolve("conf").toString() });
        assertEquals(List.of("error = 2"), Files.readAllLines(out));
    }
}
