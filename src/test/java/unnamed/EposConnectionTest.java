/*
 * Checks that an EposConnection configured for a local port with nothing listening fails its
 * exchange with BillException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class EposConnectionTest {

    @Test
    void serverDownGivesBillExceptionOnEveryAttempt() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a free port on which no server is left.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SectionParams settings = (SectionParams) Proxy.newProxyInstance(SectionParams.class.getClassLoader(),
                new Class<?>[] { SectionParams.class }, (proxy, method, args) -> {
                    String key = args != null && args.length > 0 ? (String) args[0] : "";
                    switch (method.getName()) {
                    case "getString":
                        return "Address".equals(key) ? "127.0.0.1" : "";
                    case "getInt":
                        // Port gets the free port, UseSSL gets 0 and every other integer setting
                        // gets 1. Other methods return their second argument, the default, when
                        // one is passed.
                        return "Port".equals(key) ? port : "UseSSL".equals(key) ? 0 : 1;
                    default:
                        return args != null && args.length > 1 ? args[1] : null;
                    }
                });
        EposConnection connection = new EposConnection(settings, new NullLogger());

        assertThrows(BillException.class, () -> connection.exchange(() -> new byte[] { 1, 2, 3 }));
    }
}
