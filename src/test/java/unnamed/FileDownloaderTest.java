/*
 * Runs FileDownloader twice against a small HTTP server on a loopback socket. The server thread
 * accepts exactly two connections. The first gets headers for the whole file but is reset after
 * 400 bytes; the second gets the rest from whatever Range offset was asked for. The test expects
 * an error state after the first attempt and the complete, byte-identical file after the second.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update download (RemoteUpdateTask runs download() on its own thread): a connection that
 * breaks midway deletes the partial file, and the next attempt must fetch the whole file again.
 */
class FileDownloaderTest {

    @Test
    void retryAfterBrokenConnectionGivesWholeFile(@TempDir Path dir) throws Exception {
        byte[] content = new byte[1000];
        for (int i = 0; i < content.length; i++) {
            // The values run from 1 to 251 and are never 0, so a zero-filled or shifted file
            // cannot match by accident.
            content[i] = (byte) (i % 251 + 1);
        }
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"))) {
            Thread serving = new Thread(() -> {
                for (int n = 0; n < 2; n++) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                        int from = 0;
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase().startsWith("range:")) {
                                // Keeps only the digits of the Range header, so bytes=400- gives
                                // 400. Without the header the offset stays 0 and the reply is a
                                // full 200.
                                from = Integer.parseInt(line.replaceAll("\\D", ""));
                            }
                        }
                        OutputStream out = s.getOutputStream();
                        out.write(((from == 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content")
                                + "\r\nContent-Length: " + (content.length - from) + "\r\nConnection: close\r\n\r\n")
                                .getBytes(StandardCharsets.US_ASCII));
                        if (n == 0) {
                            // the connection is reset after 400 bytes
                            out.write(content, 0, 400);
                            out.flush();
                            // The pause lets the client read the 400 bytes before the reset.
                            Thread.sleep(500);
                            // A linger time of 0 makes the close at the end of the try block send
                            // a reset instead of a normal end of stream.
                            s.setSoLinger(true, 0);
                        } else {
                            out.write(content, from, content.length - from);
                            out.flush();
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            serving.start();

            FileDownloader downloader = new FileDownloader(
                    "127.0.0.1:" + server.getLocalPort() + "/update.zip", dir.toString());
            downloader.download();
            assertEquals(FileDownloader.STATE_ERROR, downloader.getState());

            downloader.download();
            assertEquals(FileDownloader.STATE_COMPLETE, downloader.getState());
            assertArrayEquals(content, Files.readAllBytes(dir.resolve("update.zip")));
            // Waits at most 5 s for the server thread to finish.
            serving.join(5000);
        }
    }
}
