/*
 * Starts the ITAB server from EngineFactory on a free port, with a dynamic proxy standing in for
 * PosService, and talks to it over a socket one line at a time. The proxy records each call's
 * method name and arguments and returns null. It throws PosException with code 510 when
 * authenticate receives "bad" as its second argument. The test checks the reply code of each
 * request and which calls reached the service.
 */
package pl.com.galnolix.positab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.tango.test.ConsoleLogger;

/**
 * The ITAB text protocol server of the POS program: a client connects, is greeted with 220, and
 * each request line reaches the POS service and is answered with a reply code; a service failure
 * answers its own code and an unknown request 500.
 */
class PosEngineTest {

    @Test
    void requestsReachTheServiceAndFailuresAnswerTheirCode() throws Exception {
        // The proxy can be called on a server thread while the test thread reads the list, so a
        // copy-on-write list is used.
        List<String> calls = new CopyOnWriteArrayList<>();
        PosService pos = (PosService) Proxy.newProxyInstance(PosService.class.getClassLoader(),
                new Class<?>[] {PosService.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    // args[1] is the text after the colon in "SIGNON 1:bad", as the recorded
                    // "authenticate[1, secret]" call shows.
                    if (method.getName().equals("authenticate") && "bad".equals(args[1])) {
                        throw new PosException(ReplyCode.ID_510);
                    }
                    return null;
                });
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // engine can bind that port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        PosEngine engine = EngineFactory.create(new ConsoleLogger(), pos, port, false);
        try (Socket client = connect(port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            assertEquals("220", in.readLine());
            assertEquals("251", ask(out, in, "SIGNON 1:secret"));
            assertEquals("authenticate[1, secret]", calls.get(0));
            assertEquals("510", ask(out, in, "SIGNON 1:bad"));
            assertEquals("250", ask(out, in, "OPEN"));
            // Index 1 holds the failed authenticate call. beginReceipt takes no arguments, so the
            // proxy receives null args and Arrays.toString gives "null", which is swapped for
            // "[]".
            assertEquals("beginReceipt[]", calls.get(2).replace("null", "[]"));
            assertEquals("500", ask(out, in, "HELLO"));
            // HELLO added no call: the three entries are the two authenticate calls and
            // beginReceipt.
            assertEquals(3, calls.size());
        } finally {
            engine.stop();
        }
    }

    /**
     * Each request ends with CRLF and is flushed, because the writer buffers. Exactly one reply
     * line is then read.
     */
    private static String ask(Writer out, BufferedReader in, String line) throws Exception {
        out.write(line + "\r\n");
        out.flush();
        return in.readLine();
    }

    private static Socket connect(int port) throws Exception {
        // Makes up to 51 attempts 100 ms apart, about five seconds, while the engine starts
        // listening; the last ConnectException is then rethrown.
        for (int i = 0; ; i++) {
            try {
                Socket s = new Socket("localhost", port);
                // With the 10-second read timeout, a reply that never comes fails the test instead
                // of blocking it.
                s.setSoTimeout(10000);
                return s;
            } catch (java.net.ConnectException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
