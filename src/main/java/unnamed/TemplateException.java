package unnamed;

/**
 * Checked exception for template errors; it can wrap an underlying cause.
 */
public class TemplateException extends Exception {

  /**
   * Konstruktor
   */
  public TemplateException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * Konstruktor
   */
  public TemplateException(String msg) {
    super(msg);
  }
}
