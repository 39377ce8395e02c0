/*
 * Checked exception for pattern text that Pattern2.parse cannot read; its constructors are
 * package-private.
 */
package unnamed;

public class PatternException extends Exception {

  PatternException(String message) {
    super(message);
  }

  PatternException(String message, Throwable cause) {
    super(message, cause);
  }
}
