/*
 * Carries one scanned code to the panel's processBarcode; the panel's matches queues it with
 * EventQueue.invokeLater.
 */
package unnamed;

class BarcodeSubmitTask implements Runnable {

	final String barcode;
	final QuickMarkdownTransferPanel owner;
	
	BarcodeSubmitTask( QuickMarkdownTransferPanel owner, String barcode ) {
			
		this.owner = owner;
		this.barcode = barcode;
	}

	@Override
	public void run() {
		owner.processBarcode( barcode );
	}
}
