/*
 * Checked exception carrying a message and, optionally, the exception that caused it.
 */
package unnamed;

public class ReceiptException3 extends Exception {

  public ReceiptException3(String m) {
    super(m);
  }

  public ReceiptException3(String m, Exception e) {
    super(m, e);
  }
}
