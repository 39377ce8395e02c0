/*
 * Talks to a label and order printing server over one TCP socket, using one JSON object per
 * request. open connects, optionally starting the server program and retrying. Each request method
 * builds a JSON object, send writes it as one UTF-8 line and reads one JSON reply from the same
 * connection, and the reply is wrapped in ServerInfo or ServerStatus. All requests share the
 * socket and its streams, so they must run one at a time, and close ends the session. Failures are
 * rethrown as Exception through Lombok's SneakyThrows without being declared.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

public class PosServerClient {

    /**
     * Socket and streams are set together in the constructor and reused by every request.
     */
    private Socket socket = null;
    private OutputStream output = null;
    private InputStream input = null;
    private Logger2 logger = null;

    /**
     * Connects; if that fails and appPath is non-empty, starts that program and retries for up to
     * 5 s, then once more.
     */
    @SneakyThrows
    public static PosServerClient 
        open(String host, int port, Logger2 logger, String appPath) {

        // The first attempt comes before any program is started, so a server that is already
        // running is used as is.
        try {
            return new PosServerClient(host, port, logger);
        } catch (Throwable ex) {
            // An empty appPath means no program may be started, so the first failure is rethrown;
            // a null appPath throws NullPointerException here.
            if (appPath.length() == 0) {
                throw new Exception(ex.getMessage(), ex);
            } else {
                // The program is started without waiting for it, and readiness is detected only by
                // the connection attempts that follow.
                Runtime.getRuntime().exec(new String[]{appPath});
                // czekaj do startu aplikacji...
                long startTimeMs = System.currentTimeMillis();
                // Retries the connection until the server accepts it or 5000 ms pass.
                do {
                    try {
                        return new PosServerClient(host, port, logger);
                    } catch (Throwable retryEx) {
                        Thread.sleep(100);
                    }
                } while (System.currentTimeMillis() - startTimeMs <= 5000);
                // Final attempt; a failure here propagates to the caller.
                return new PosServerClient(host, port, logger);
            }
        }
    }

    @SneakyThrows
    private PosServerClient(String host, int port, Logger2 logger) {

        try {
            socket = new Socket(host, port);
            output = socket.getOutputStream();
            input = socket.getInputStream();
            this.logger = logger;
        } catch (Throwable ex) {
            // The socket is non-null only once it has connected, so this releases it when
            // obtaining a stream fails.
            if (socket != null) {
                socket.close();
            }
            throw new Exception(ex.getMessage(), ex);
        }
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @SneakyThrows
    private JsonObject send(JsonObject request, long timeoutMillis) {

        try {

            DataOutputStream outToServer
                    = new DataOutputStream(socket.getOutputStream());

            // The trailing newline ends the request line, and the text is sent as UTF-8.
            outToServer.write((request.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            output.flush();

            // The reply is parsed as one JSON object read straight from the socket stream.
            return new JsonObject(new JsonTokener(input));

        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    public ServerInfo getInfo() {
        try {            
            JsonObject request = new JsonObject();
            request.put("info", "");
            // Only the first object of the info array in the reply is read.
            JsonObject response = send(request, 0).getJsonArray("info").getJsonObject(0);
            return new ServerInfo(this, response.getString("blad"), 
                response.getString("ostrzezenie"), response.getString("zajety"), 
                response.getString("wersja")
            );
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }

    @SneakyThrows
    public ServerStatus printLabels(ProductLabel label, int copies) {
        try {    

            JsonObject fields = new JsonObject();
            label.fillRecord(fields);

            JsonObject params = new JsonObject();
            // The copy count is sent as text, so 3 becomes "3".
            params.put("ilosc", Integer.toString(copies));

            JsonObject request = new JsonObject();
            request.put("params", params);
            request.put("fields", fields);
                                
            JsonObject response = send(request, 0);
            return new ServerStatus(this, response.getString("status"));    
            
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }
    
    @SneakyThrows
    public void printOrder() {
        try {
            
            JsonObject request = new JsonObject();
            request.put("order", "drukuj");
            // The reply is read and discarded, which still removes it from the stream before the
            // next request.
            send(request, 0);
            
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }   
}
