/*
 * Writes one barcode-format record through the owner's session on its own thread for
 * BarcodeFormatManager.register. Exceptions are recorded in error.
 */
package unnamed;

class FormatSaver implements Runnable {

	final BarcodeFormatManager owner;

	FieldAccessor result;

	DetailedException error;

	private FieldAccessor format;

	private ProgressLogger done = null;

	FormatSaver(BarcodeFormatManager pOwner, FieldAccessor pFormat, ProgressLogger pDone) {
		owner = pOwner;

		result = null;

		error = null;

		done = null;

		format = pFormat;

		done = pDone;
	}

	
	public void run() {
		try {
			// register copies this returned record back into the format, but only when error is
			// null.
			result = owner.session.writeBarcodeFormat(format);
		} catch (DetailedException lExc) {
			error = lExc;
		} catch (RuntimeException lExc) {
			error = new DetailedException(lExc.getMessage(),lExc);
		} catch (CauseWrappedException lExc) {
			error = new DetailedException(lExc.getMessage(),lExc);
		} finally {
			done.end();
		}
	}

}
