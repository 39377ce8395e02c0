/*
 * Checked exception for rule failures, carrying a message and an optional cause.
 */
package unnamed;

public class RuleException extends Exception {
   public RuleException(String message) {
      super(message);
   }

   public RuleException(String message, Throwable cause) {
      super(message, cause);
   }
}
