/*
 * Checked exception whose message and cause are both passed straight to Exception.
 */
package unnamed;

@SuppressWarnings("serial")
class EPayException extends Exception {
	
	//============================================
	
	public EPayException(String message, Throwable thr) {
		super(message, thr);
	}

	//============================================
	
}
