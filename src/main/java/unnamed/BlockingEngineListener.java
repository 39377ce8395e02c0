package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class BlockingEngineListener implements SaleScreen {

	/**
	 * Set from engine callbacks and polled in waitForCompletion; volatile, so the waiting thread
	 * sees the callbacks' writes.
	 */
	private volatile boolean done = false;
	private volatile Exception failure = null;
	
	@Override public void onSaving() { }
	@Override public void onSaved() { }
	@Override public void startWaiting() { }
	@Override public void stopWaiting() { }
	@Override public void onSaveFinished() { }
	@Override public void onPrinted() { }
	/**
	 * Only the last reported failure is kept; earlier ones are overwritten.
	 */
	@Override public void showPrepaidError( DeviceException2 ex) { failure = ex; }
	
	@Override public void showSaveError( Exception ex) { failure = ex; }
	@Override public void onPrepaidPrintStarted() { }
	@Override public void onPrepaidPrintFinished() { }
	@Override public void onExtraPrintStarted() { }
	@Override public void onExtraPrintFinished() { }
	@Override public void onActivated() { }
	@Override public void showPrepaidPrintError( DeviceException2 ex) { failure = ex; }
	@Override public void showPrintError( Exception ex) { failure = ex; }
	@Override public void showExtraPrintError( Exception ex) { failure = ex; }
	@Override public void showActivateError( Exception ex) { failure = ex; }
	@Override public void showMessage( String info) { }
	@Override public void waitForOk( String warning) { }
	@Override public void showLines( String[] options) { }
	@Override public void showCustomerMessages( String[] lines) { }
	@Override public void showAmounts( INumber n, INumber m) { }
	/**
	 * Every confirmation is answered with no.
	 */
	@Override public boolean getYesNo( String message) { return false; }
	
	@Override
	public void onStarted() {

		// Must be called before each operation; otherwise the previous completion would end the
		// next wait at once.
		done = false;
		failure = null;
	}
	
	@Override
	public void close() {

		done = true;
	}
	
	/**
	 * Polls every 500 ms with no timeout, so it blocks until close() is called. A recorded
	 * failure is then thrown unchanged, even if it is checked.
	 */
	void waitForCompletion() {

		try {
			while (!done)
				StringUtils.sleep(500);

			if (failure != null)
				throw failure;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	// Rzuca wyjątek bez deklarowania go w sygnaturze metody.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
