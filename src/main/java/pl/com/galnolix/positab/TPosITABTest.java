/*
 * A console client that connects to localhost port 25801, reads the greeting and runs one scripted
 * session, printing every line sent and received. After each request it calls readResponse once
 * for every line it expects. A wrong count leaves later reads one line out of step.
 */
package pl.com.galnolix.positab;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;

import unnamed.StringUtils;

public class TPosITABTest {

    static BufferedWriter writer = null;
    static BufferedReader reader = null;

    public static void main(String[] argv) {
        connectAndRun();
    }

    public static void connectAndRun() {
        try {
            Socket socket = new Socket("localhost", 25801);

            socket.setKeepAlive(true);
            // A read blocks for up to 20 s. readResponse retries after every timeout, so a reply
            // that never arrives keeps it waiting.
            socket.setSoTimeout(20000);

            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // Consumes the greeting line the server sends on connect.
            readResponse();

            testItemWithSubcodes();

            writer.close();
            reader.close();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void testItemWithSubcodes() {
        System.out.println("-------testItemWithSubcodes");
        sendRequest("SIGNON 1:1");
        readResponse();

        sendRequest("OPEN");
        readResponse();

        sendRequest("ARTID 120");
        readResponse();
        sendRequest("ARTID 121");
        readResponse();
        sendRequest("ARTID 122");
        readResponse();

        // Reads twice after each registration and each return, matching a two-line answer.
        sendRequest("ARTREG 120");
        readResponse();
        readResponse();
        sendRequest("ARTREG 121");
        readResponse();
        readResponse();
        sendRequest("ARTREG 122");
        readResponse();
        readResponse();

        sendRequest("ARTRET 120");
        readResponse();
        readResponse();
        sendRequest("ARTRET 121");
        readResponse();
        readResponse();
        sendRequest("ARTRET 122");
        readResponse();
        readResponse();

        // Closing is answered with four lines, so four reads follow.
        sendRequest("CLOSE");
        readResponse();
        readResponse();
        readResponse();
        readResponse();

        sendRequest("TRANS TM_BANK");
        readResponse();
        sendRequest("PRINT 12345678");
        readResponse();
        sendRequest("IDLE");
        readResponse();
    }

    /**
     * Waits for one line, retrying after a read timeout; returns null once the stream is closed
     * or a read fails.
     */
    private static String readResponse() {
        while (true) {
            try {
                String response = reader.readLine();
                if (response == null) {
                    return null;
                }
                System.out.println("<- " + response);
                return response;
            } catch (SocketTimeoutException e) {
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static void sendRequest(String request) {
        try {
            System.out.println("-> " + request);
            writer.write(request);
            writer.newLine();
            writer.flush();
            StringUtils.sleep(200);
        } catch (Exception e) {
            // Failures are only printed, and the script goes on with the next request.
            System.out.println("sendResponse: " + e.toString());
        }
    }
}
