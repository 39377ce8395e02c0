/*
 * PrinterException2 that also carries ErrorDetails; constructors without a handler keep the
 * default built around this exception.
 */
package unnamed;

/**
 * Informs about exceptional condition together with its error details
 */
public class ReceiptHandledException extends PrinterException2 {

  /**
   * The initializer runs before every constructor body, so a passed handler replaces it, and a
   * null handler leaves null.
   */
  private ErrorDetails handler = new DefaultErrorDetails(this);

  public ReceiptHandledException(String m, ErrorDetails handler) {
    super(m);
    this.handler = handler;
  }

  public ReceiptHandledException(String m, ErrorDetails handler, Exception e) {
    super(m, e);
    this.handler = handler;
  }

  public ReceiptHandledException(String m) {
    super(m);
  }

  public ReceiptHandledException(String m, Throwable cause) {
    super(m, cause);
  }

  public ErrorDetails getHandler() {
    return handler;
  }
}
