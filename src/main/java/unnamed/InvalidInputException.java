/*
 * Checked exception that carries only a message string.
 */
package unnamed;

class InvalidInputException extends Exception {
  public InvalidInputException(String msg) {
    super(msg);
  }
}
