package unnamed;

/**
 * Runs on the event thread for a barcode scanned while the price check is open: the scanned code
 * is taken as the item to add to the receipt, as the add button does for the checked item, and
 * the dialog closes.
 */
class BarcodeHandler implements Runnable {

	final PriceCheckPanel2 panel;

	final String code;

	BarcodeHandler(PriceCheckPanel2 panel, String code) {
		this.panel = panel;
		this.code = code;
	}

	@Override
	public void run() {
		// A scan arriving after the dialog has closed changes nothing.
		if (this.panel.dialog == null) {
			return;
		}
		this.panel.itemCode = this.code;
		this.panel.addRequested = true;
		this.panel.closeDialog();
	}
}
