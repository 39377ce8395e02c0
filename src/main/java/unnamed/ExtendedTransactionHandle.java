/*
 * Marks a document opened by openDocument; its only state is the proxy that created it.
 */
package unnamed;

class ExtendedTransactionHandle implements Receipt15 {

	final FiscaltrustPrinterProxy printer;
	
	ExtendedTransactionHandle(FiscaltrustPrinterProxy printer) {
		this.printer = printer;
	}
	
}
