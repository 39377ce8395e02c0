/*
 * Marks a receipt opened by openReceipt; its only state is its proxy.
 */
package unnamed;

class SimpleTransactionHandle implements Receipt15 {

	 final FiscaltrustPrinterProxy printer;
	
	 SimpleTransactionHandle(FiscaltrustPrinterProxy printer) {
		this.printer = printer;
	}
	
}
