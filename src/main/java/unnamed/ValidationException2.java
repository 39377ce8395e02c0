/*
 * Checked exception that carries only the detail message given to its constructor.
 */
package unnamed;

public class ValidationException2 extends Exception {

  ValidationException2(String details) {
    super(details);
  }
}
