/*
 * Interface that prints receipt data and may fail with PaymentException5.
 */
package unnamed;

public interface ReceiptPrinter2 {

	void print(ReceiptData5 data) throws PaymentException5;
}
