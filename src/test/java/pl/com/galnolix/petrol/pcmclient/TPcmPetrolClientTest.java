package pl.com.galnolix.petrol.pcmclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client asks the petrol server for totals and writes a RESULT line to the out file; when the
 * server cannot be reached, the line carries the communication error code.
 */
class TPcmPetrolClientTest {

    @Test
    void writesTheCommunicationResultWhenNoServerAnswers(@TempDir File dir) throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File out = new File(dir, "out.txt");

        TPcmPetrolClient.main(new String[] { "-hostIp127.0.0.1", "-hostPort" + port, "-oFile" + out.getPath() });

        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("RESULT;3;COMMUNICATION;"), text);
    }
}
