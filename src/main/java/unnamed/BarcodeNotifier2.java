/*
 * Runnable that PrintingDialogEditor.matches queues on the event thread. It puts a scanned barcode
 * into the editor's code field, fires that field's action, and disables the parent callback again.
 * In finally it removes itself from the editor's queue even if a step throws.
 */
package unnamed;

import java.util.logging.Level;

class BarcodeNotifier2 implements Runnable {

	final String barcode;
	final PrintingDialogEditor owner;

	BarcodeNotifier2( final PrintingDialogEditor owner, final String barcode ) {

		this.owner = owner;
		this.barcode = barcode;
	}

	@Override
	public void run() {

		try {
			this.owner.context.getLogger().log(
				Level.FINE, "TVEProduct.notifyBarcode(): " + this.barcode );

			this.owner.codeField.setText( this.barcode );
			this.owner.codeField.postActionEvent();

			this.owner.app.parentCallback.setEnabled( false );
		}
		finally {
			this.owner.queue.removeListener( this );
		}
	}
}
