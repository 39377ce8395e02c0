/*
 * Plays the cash register for TestPCECopy.main on a loopback socket. A background thread accepts
 * the tool's connection, keeps the seven command bytes and answers with fixed bytes. Meanwhile the
 * main thread runs the tool with standard output captured, then checks the command and the printed
 * log.
 */
package pl.com.galnolix.tango.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * The ECR copy test tool against a cash register played by this test on the socket port the
 * tool opens (127.0.0.1:5001): the command frame goes out, ten reply frames come back.
 */
class TestPCECopyTest {

    @Test
    void sendsTheCommandAndLogsTenReplyFramesSkippingWack() throws Exception {
        AtomicReference<byte[]> command = new AtomicReference<>();
        // The listener is bound before the tool starts, so the tool's connection is queued even if
        // the thread has not yet reached accept.
        try (ServerSocket ecr = new ServerSocket(5001, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread register = new Thread(() -> {
                try (Socket s = ecr.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] got = new byte[7];
                    int n = 0;
                    // One read may return fewer bytes than asked, so reading resumes at offset n
                    // until all seven bytes are in.
                    while (n < got.length) {
                        n += in.read(got, n, got.length - n);
                    }
                    command.set(got);
                    OutputStream out = s.getOutputStream();
                    out.write(new byte[] {9, 2, 'D', 'A', 'T', 'A', 3, 'A', 'B', 'C', 'D'});
                    out.write(new byte[] {27, 'o', 'k', 27, '\\'});
                    for (int i = 0; i < 8; i++) {
                        out.write(6);
                    }
                    out.flush();
                    // Keeps the connection open after the flush so the tool can read the replies
                    // before the socket closes.
                    Thread.sleep(500);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            register.start();

            PrintStream console = System.out;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
            try {
                TestPCECopy.main(new String[0]);
            } finally {
                // Restored in finally so a failing run does not leave later output going into the
                // buffer.
                System.setOut(console);
            }
            register.join(10000);

            assertArrayEquals(new byte[] {27, 't', 'e', 's', 't', 27, '\\'}, command.get());
            String[] lines = log.toString(StandardCharsets.UTF_8).split("\\R");
            // One line goes out, then one line per reply: WACK, the STX frame, the ESC frame and
            // eight ACKs make twelve.
            assertEquals(12, lines.length, log.toString(StandardCharsets.UTF_8));
            assertTrue(lines[0].endsWith(" -> [ESC]test[ESC]\\"));
            assertTrue(lines[1].endsWith(" <- [WACK]"));
            assertTrue(lines[2].endsWith(" <- [STX]DATA[ETX]ABCD"));
            assertTrue(lines[3].endsWith(" <- [ESC]ok[ESC]\\"));
            assertTrue(lines[11].endsWith(" <- [ACK]"));
        }
    }
}
