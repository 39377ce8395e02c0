/*
 * Starts a ReceiptServer on a free port and registers a queue's add method as a listener. It then
 * connects as the POS and sends one newline-terminated JSON receipt. The test waits up to five
 * seconds for the parsed Receipt2 and checks its status, its single line, that line's name and the
 * amount due. The server is stopped in the finally block even if the client never connects.
 */
package pl.com.galnolix.receiptviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The receipt viewer's server: a POS connects, sends one receipt as JSON per line, and every
 * listener gets the parsed receipt.
 */
class ReceiptServerTest {

    @Test
    void receiptSentByThePosReachesTheListener() throws Exception {
        int port;
        // Binding port 0 finds a free port, which is released at once for the receipt server to
        // bind.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        ReceiptServer server = new ReceiptServer(port);
        // A capacity of 4 is ample for one receipt; add throws IllegalStateException only once the
        // queue is full.
        BlockingQueue<Receipt2> received = new ArrayBlockingQueue<>(4);
        server.addListener(received::add);
        server.start();
        try {
            Socket pos = null;
            // Tries up to 50 times, 50 ms apart, while the server starts. If every attempt fails,
            // pos stays null and the assertion below reports it.
            for (int i = 0; i < 50 && pos == null; i++) {
                try {
                    pos = new Socket("localhost", port);
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            assertNotNull(pos);
            try (Socket s = pos) {
                OutputStream out = s.getOutputStream();
                // The trailing newline ends the one JSON line that makes up this receipt.
                String json = "{\"status\":\"zmiana\",\"kasjer\":\"Anna\",\"wartoscporabacie\":\"7.50\",\"wartoscrabatu\":\"0.50\","
                        + "\"linie\":[{\"nazwatowaru\":\"Kawa\",\"cena\":\"2.50\",\"ilosc\":\"3\",\"wartosc\":\"7.50\",\"kodtowaru\":\"590\"}]}\n";
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
                // poll returns null after five seconds if no listener was called, which the next
                // assertion reports.
                Receipt2 receipt = received.poll(5, TimeUnit.SECONDS);
                assertNotNull(receipt);
                assertEquals("zmiana", receipt.getStatus());
                assertEquals(1, receipt.getLines().size());
                assertEquals("Kawa", ((ReceiptLine) receipt.getLines().get(0)).getName());
                // The amount due, formatted with two decimals, must match the after-discount total
                // sent in the JSON.
                assertEquals("7.50", receipt.getAmountDue().toStringFormatted("0.00"));
            }
        } finally {
            server.stop();
        }
    }
}
