/*
 * Sale screen that ignores display calls, records the last reported error and lets a thread block
 * in await until close marks the operation done. onStarted clears both fields, so it should run
 * before each operation that is then awaited.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class WaitingListener implements SaleScreen {

	/**
	 * Volatile so the thread polling in await sees close() from another thread.
	 */
	private volatile boolean done = false;
	/**
	 * Each error callback overwrites this, so only the most recent error is kept.
	 */
	private volatile Exception error = null;

	@Override
	public void showMessage(String warning) {
	}

	@Override
	public boolean getYesNo(String fallbackMessage) {
		// Always answers no to any yes/no prompt.
		return false;
	}

	@Override
	public void waitForOk(String input) {
	}

	@Override
	public void showSaveError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void showPrintError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void showExtraPrintError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void showActivateError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void onStarted() {
		// Resets the state so a reused listener does not return at once or rethrow an old error.
		done = false;
		error = null;
	}

	@Override
	public void showPrepaidError(DeviceException2 exception) {
		this.error = exception;
	}

	@Override
	public void showPrepaidPrintError(DeviceException2 exception) {
		this.error = exception;
	}

	@Override
	public void showAmounts(INumber value, INumber threshold) {
	}

	@Override
	public void close() {
		done = true;
	}

	@Override
	public void showLines(String[] tokens) {
	}

	@Override
	public void showCustomerMessages(String[] tokens) {
	}

	@Override
	public void onSaving() {
	}

	@Override
	public void onSaved() {
	}

	@Override
	public void startWaiting() {
	}

	@Override
	public void stopWaiting() {
	}

	@Override
	public void onSaveFinished() {
	}

	@Override
	public void onPrinted() {
	}

	@Override
	public void onPrepaidPrintStarted() {
	}

	@Override
	public void onPrepaidPrintFinished() {
	}

	@Override
	public void onExtraPrintStarted() {
	}

	@Override
	public void onExtraPrintFinished() {
	}

	@Override
	public void onActivated() {
	}

	// Blocks until close() is called, then rethrows any reported error
	void await() {
		try {
			while (!done) {
				// Polls every 100 ms; without close() this loop never ends.
				StringUtils.sleep(100);
			}

			if (error != null) {
				throw error;
			}

		} catch (Throwable ex) {
			// The stored error and any failure while waiting both land here and are rethrown
			// unchanged, without wrapping.
			throw rethrow(ex);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave a method that does not declare it; the
		// return type only satisfies the throw at the caller.
		throw (T) thrown;
	}

}
