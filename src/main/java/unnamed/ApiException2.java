/*
 * Carries a message and HTTP status from the data API to the servlets, which send it as a JSON
 * error body; without a status it means 404, and the creation time is kept for that body.
 */
package unnamed;

import org.eclipse.jetty.http.HttpStatus;

public class ApiException2 extends java.lang.Exception {

  private final String message;
  private final int status;
  /**
   * Captured once at construction, so every error body built from one exception carries the same
   * timestamp.
   */
  private CalendarDate time = DateFactory.now();

  public ApiException2(String message) {
    super();
    this.message = message;
    this.status = HttpStatus.NOT_FOUND_404;
  }

  public ApiException2(String message, int status) {
    super();
    this.message = message;
    this.status = status;
  }

  public ApiException2(Exception e) {
    super();
    this.message = extractMessage(e);
    this.status = HttpStatus.NOT_FOUND_404;
  }

  private String extractMessage(Exception e) {
    String message = e.toString();
    if (e.getLocalizedMessage() != null)
      message = e.getLocalizedMessage();

    // Keeps only the text after the last "Exception:" and the one character that follows it, e.g.
    // "java.io.IOException: disk full" becomes "disk full".
    if (message.contains("Exception:")) {
      int i = message.lastIndexOf("Exception:");
      message = message.substring(i + 11, message.length());
    }

    if (message.contains("pl.com.galnolix.posalmar.EPOSAlmarApplication:"))
      message = message.replaceFirst("pl.com.galnolix.posalmar.EPOSAlmarApplication:", "");

    // With no message, toString gives just the class name; for a null pointer that becomes a
    // generic internal application error text.
    if (message.equals("java.lang.NullPointerException")) {
      message = "Błąd wewnętrzny aplikacji.";
    }

    return message;
  }

  @Override
  public String getLocalizedMessage() {
    return message;
  }

  @Override
  public String getMessage() {
    return message;
  }

  public int getStatus() {
    return status;
  }

  public JsonObject toErrorBody(String path) {
    JsonObject result = new JsonObject();
    result.put("timestamp", time.format2("YYYY-MM-DD'T'HH:mm:ss.SSSZZ"));
    result.put("status", status);
    result.put("error", HttpStatus.getMessage(status));
    result.put("message", message);
    result.put("path", path);
    return result;
  }
}
