/*
 * Posts each JSON string it receives to the HttpHost URL from the section params. Any non-200
 * reply is treated as an error and written to the event journal. handle casts the incoming object
 * to String and passes it to send. The connect and read timeouts both default to 10000 ms when the
 * section does not set them. flushOutput is empty, so output leaves only through send.
 */
package pl.com.galnolix.cashierevents;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

import unnamed.MessageListener2;
import unnamed.Logger2;
import unnamed.SectionParams;
import unnamed.XmlException;

public class HttpEventSender extends JsonReceiptEvents implements
    MessageListener2, CashierEventListener {
  private String host;
  private int readTimeoutMs;
  private int connectTimeoutMs;
  private Logger2 eventJournal = null;

  HttpEventSender(SectionParams params, String jsonTemplate,
      Logger2 eventJournal) {
    super(params, jsonTemplate, eventJournal);
    this.eventJournal = eventJournal;
    // An empty host, which is the default, makes send do nothing and still return true.
    host = params.getStringOr("HttpHost", "");
    connectTimeoutMs = params.getIntOr("HttpConnectionTimeoutMs", 10000);
    readTimeoutMs = params.getIntOr("HttpReadTimeoutMs", 10000);
  }

  @Override
  protected void flushOutput() {
  }

  public boolean send(String json) {
    // Every path returns true: when there is no host, after a 200 reply, and after an error that
    // was logged in the catch block.
    if (host.length() > 0) {
      HttpURLConnection conn = null;
      try {
        // The body is encoded as UTF-8 bytes first so Content-Length counts bytes, not characters;
        // e.g. "ą" is one char but two bytes.
        byte[] jsonStr = json.getBytes("UTF-8");
        URL obj = new URL(host);
        conn = (HttpURLConnection) obj.openConnection();
        conn.setConnectTimeout(connectTimeoutMs);
        conn.setReadTimeout(readTimeoutMs);
        // enable request body and response streams
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setAllowUserInteraction(false);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setRequestProperty("Accept", "text/plain");
        conn.setRequestProperty("From", "pos@vendor.example");
        conn.setRequestProperty("User-Agent", "PCPOS7");
        conn.setRequestProperty("Content-Type", "text/plain");
        conn.setRequestProperty("Content-Encoding", "identity");
        // POST data length
        conn.setRequestProperty("Content-Length",
            String.valueOf(jsonStr.length));
        conn.connect();
        // write JSON string to connection output stream
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        dos.write(jsonStr);
        // check response
        int respCode = conn.getResponseCode();
        if (respCode != 200) {
          String respMessage = conn.getResponseMessage();
          if (respMessage == null) {
            respMessage = "";
          }
          String errMsg = String
              .format("Serwer zwrócił błąd: \"%d %s\"", respCode, respMessage);
          // Thrown only to reach the catch below, which logs its message; the caller never sees
          // it.
          throw new XmlException(errMsg);
        }
        // read response message
        InputStream in = conn.getInputStream();
        // empty stream
        in.skip(in.available());
        in.close();
        dos.close();
        return true;
      } catch (Throwable e) {
        // Any Throwable, including the non-200 case, ends here; the connection is still released
        // in finally.
        eventJournal.log(Level.SEVERE, e.getMessage(), e);
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
      return true;
    } else {
      return true;
    }
  }

  @Override
  public boolean handle(Object t) {
    return send((String) t);
  }
}
