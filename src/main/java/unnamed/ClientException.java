/*
 * Checked exception with a message and an optional cause, declared by DeviceService calls.
 */
package unnamed;

public class ClientException extends Exception {
   public ClientException(String message) {
      super(message);
   }

   public ClientException(String message, Throwable cause) {
      super(message, cause);
   }
}
