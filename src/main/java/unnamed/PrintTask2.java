/*
 * Declares a print step taking a receipt marker, plus its receipt.
 */
package unnamed;

public interface PrintTask2 {

	void print(ReceiptMarker2 marker) throws EReceiptOperationException; 
	ReceiptBase getReceipt();
	
}
