package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import unnamed.JsonObject;

/**
 * Watek serwera podgladu paragonu: czeka na polaczenie kasy na porcie serwera, czyta kolejne linie
 * (jeden paragon w formacie JSON w kazdej linii, kodowanie UTF-8) i przekazuje kazdy odczytany
 * paragon sluchaczom serwera. Po rozlaczeniu kasy czeka na nastepne polaczenie, az do stop().
 */
class ServerTask implements Runnable {

    final ReceiptServer server;
    private volatile boolean stopped = false;

    ServerTask(ReceiptServer server) {
        this.server = server;
    }

    public void stop() {
        stopped = true;
    }

    public void run() {
        try {
            server.serverSocket = new ServerSocket(server.port);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        while (!stopped) {
            Socket client = null;
            try {
                client = server.serverSocket.accept();
                server.clientSocket = client;
                server.reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while (!stopped && (line = server.reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0) {
                        continue;
                    }
                    try {
                        server.notifyListeners(new Receipt2(new JsonObject(line)));
                    } catch (RuntimeException ex) {
                        // a line that is not a receipt is skipped
                        ex.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                if (stopped || server.serverSocket == null) {
                    return;
                }
            } finally {
                try {
                    if (client != null) {
                        client.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }
}
