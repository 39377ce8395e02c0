/*
 * Runs a ServerTask on its own thread and fans each received receipt out to registered listeners.
 * start() creates the task and thread; stop() asks the task to stop, waits up to 100 ms for the
 * thread, then closes and clears the server socket, client socket and reader, ignoring close
 * errors.
 */
package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ReceiptServer {

    ServerSocket serverSocket = null;
    Socket clientSocket = null;
    BufferedReader reader = null;
    Thread thread = null;
    ServerTask serverTask = null;
    private ArrayList listeners = new ArrayList();
    int port;

    ReceiptServer(int port) {
        this.port = port;
    }

    public void start() {
        serverTask = new ServerTask(this);
        thread = new Thread(serverTask, "TReceiptViewerServerTread");
        thread.start();
    }

    public void stop() {
        if (serverTask != null) {
            serverTask.stop();
        }

        try {
            if (thread != null) {
                thread.join(100);
            }
        } catch (InterruptedException ex) {
        }

        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ex) {
            }
            serverSocket = null;
        }
        if (clientSocket != null) {
            try {
                clientSocket.close();
            } catch (IOException ex) {
            }
            clientSocket = null;
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ex) {
            }
            reader = null;
        }
    }

    /**
     * addListener and notifyListeners share the object lock, so a listener cannot be added while a
     * receipt is being handed out.
     */
    public synchronized void addListener(ReceiptListener listener) {
        listeners.add(listener);
    }

    synchronized void notifyListeners(Receipt2 receipt) {
        // Listeners run in registration order on the calling thread, so a slow one delays the
        // rest.
        for (ReceiptListener listener : (ArrayList<ReceiptListener>) listeners) {
            listener.receiptChanged(receipt);
        }
    }
}
