/*
 * Deletes one barcode format through the owner's session on its own thread for
 * BarcodeFormatManager.unregister. Exceptions are recorded in error as DetailedException.
 */
package unnamed;

class FormatDeleter implements Runnable {

	final BarcodeFormatManager owner;

	DetailedException error;

	private Value2 format;

	private ProgressLogger done = null;

	FormatDeleter(BarcodeFormatManager pOwner, Value2 key, ProgressLogger pDone) {
		owner = pOwner;

		error = null;

		done = null;

		format = key;

		done = pDone;
	}


	public void run() { 
		try {
			owner.session.deleteBarcodeFormat(format);
		} catch (DetailedException lExc) {
			error = lExc;
		} catch (RuntimeException lExc) {
			error = new DetailedException(lExc.getMessage(),lExc);
		} catch (CauseWrappedException lExc) {
			error = new DetailedException(lExc.getMessage(),lExc);
		} finally {
			// In finally, so unregister's wait ends whether or not the delete succeeded.
			done.end();
		}
	}

}
