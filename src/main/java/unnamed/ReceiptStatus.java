/*
 * Whether a receipt is still open or already closed.
 */
package unnamed;

public enum ReceiptStatus {
	Open, Closed
}
