/*
 * Sends one method call as an XML request envelope through an XmlHttpClient and turns the reply
 * into a Response or one of three exceptions. call wraps sendRequest and advances a per-instance
 * request counter, which sendRequest writes into the header and then checks against the id echoed
 * in the reply. The header also carries the terminal id, protocol version, an application, JVM and
 * OS description built once in the constructor, and a language code. The result element's code
 * attribute picks between returning the body and throwing ErrorCodeException, ServerException or
 * OfficeException.
 */
package unnamed;

import java.util.logging.Level;

public class RpcClient {

  private final XmlHttpClient transport;
  private final String terminalId;
  private final int protocolVersion;
  private final String appInfo;
  private final String language;
  private final Logger2 logger;
  /**
   * Starts at 1 and wraps from 99999 back to 1; it only advances after a successful call, so the
   * id of a failed call is sent again by the next one.
   */
  private int requestId = 1;

  public RpcClient(XmlHttpClient transport,
    String terminalId,
    int protocolVersion,
    String language,
    String appName,
    String appVersion,
    Logger2 logger)
  {
    this.transport = transport;
    this.terminalId = terminalId;
    this.protocolVersion = protocolVersion;
    this.language = language;
    this.logger = logger;
    // E.g. appName "Till" and appVersion "2" give "Till ver. 2, JVM: " followed by the running
    // JVM's vendor and version, then ", OS: " and the OS name.
    appInfo = String.format("%s ver. %s, JVM: %s %s, OS: %s",
      appName, appVersion, System.getProperty("java.vendor"),
      System.getProperty("java.version"), System.getProperty("os.name"));
  }

  public Response call(String method, XmlElement body)
    throws OfficeException, ErrorCodeException, ServerException
  {
    OfficeException ex = null;
    // A null body becomes an empty body element so sendRequest can read its name.
    if (body == null) {
      body = new XmlElement("body", "");
    }
    // Makes a single attempt: an OfficeException is stored and rethrown after the loop, while
    // ErrorCodeException and ServerException pass straight out.
    for (int i=0; i<1; i++) {
      try {
        Response result = sendRequest(method, body);
        requestId++;
        // After id 99999 succeeds the counter reaches 100000 and is reset to 1.
        if (requestId >= 100000) {
          requestId = 1;
        }
        return result;
      } catch (OfficeException e) {
        ex = e;
      }
    }
    throw ex;
  }

  private Response sendRequest(String method, XmlElement body)
    throws OfficeException, ErrorCodeException, ServerException {
    XmlElement request = new XmlElement("srrl", "");
    request.createChild("type", "request");
    XmlElement header = request.createChild("header", "");
    header.createChild("method", method);
    header.createChild("id", String.valueOf(requestId));
    header.createChild("date_time",
      DateFactory.now().format("yyyy-MM-dd HH:mm:ss.SSS"));
    header.createChild("tid", terminalId);
    header.createChild("protocol_ver", String.valueOf(protocolVersion));
    header.createChild("appl", appInfo);
    header.createChild("lang", language);
    XmlElement bdy = null;
    // An element named body is sent as is; any other element is replaced by a new body holding
    // only its element children, so its own name and any non-element child nodes are dropped.
    if (body.getName().equals("body")) {
      bdy = body;
    } else {
      bdy = new XmlElement("body", "");
      for (XmlNode2 n: body.getChildren()) {
        if (n instanceof XmlElement) {
          bdy.addChild((XmlElement)n);
        }
      }
    }
    request.addChild(bdy);
    XmlNode2 response = null;
    try {
      response = transport.send(request);
      try {
        // The reply must contain header/id; an empty id skips the check, otherwise it must equal
        // the id just sent, and a non-numeric id fails in Integer.valueOf and ends up wrapped by
        // the Throwable handler below.
        XmlNode2 idNode = response.getDescendant("header", "id");
        if (!idNode.getText().isEmpty()) {
          if (Integer.valueOf(idNode.getText()) != requestId) {
            throw new OfficeException(
              "Nieprawidłowe ID pakietu odebranego z serwera.");
          }
        }
      } catch (NoSuchFieldException ex) {
        throw new OfficeException(
          "Błędna struktura pakietu odebranego z serwera. Brak pola " +
          "\"header\\id\".", ex);
      }
      // A reply with no result element ends in the Throwable handler below; code ok returns the
      // body, or an empty one when the reply has none, error gives ErrorCodeException with the
      // numeric error_no and message, exception gives ServerException, and any other code an
      // OfficeException.
      XmlNode2 result = response.getChild("result");
      String resultCode = result.getAttribute("code");
      if (resultCode.equals("ok")) {
        try {
          return new Response(response.getChild("body"));
        } catch (NoSuchFieldException ignore) {
          return new Response(null);
        }
      } else if (resultCode.equals("error")) {
        int errorCode = Integer.valueOf(result.getAttribute("error_no"));
        String errorMessage = result.getAttribute("message");
        throw new ErrorCodeException(errorCode, errorMessage);
      } else if (resultCode.equals("exception")) {
        String errorMessage = result.getAttribute("message");
        throw new ServerException(errorMessage);
      } else {
        throw new OfficeException("Błędna struktura pakietu odebranego z " +
          "serwera. Brak pola \"result\"." );
      }
    } catch (ErrorCodeException | ServerException ec) {
      throw ec;
    } catch (OfficeException ex) {
      logger.log(Level.SEVERE, ex.getMessage(), ex);
      throw ex;
    } catch (Throwable t) {
      logger.log(Level.SEVERE, t.getMessage(), t);
      throw new OfficeException("Wystąpił błąd podczas komunikacji z serwerem.", t);
    }
  }
}
