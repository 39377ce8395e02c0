package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Listener that records only completion and the last reported error, so a caller can block on the
 * result.
 */
public class WaitingListener implements SaleScreen {

	private boolean done = false;
	private Exception error = null;

	@Override
	public void showWarning(String warning) {
	}

	@Override
	public boolean askConfirmation(String fallbackMessage) {
		return false;
	}

	@Override
	public void showInput(String input) {
	}

	/**
	 * Every error callback overwrites the previous one, so only the most recent error is rethrown.
	 */
	@Override
	public void onFailure(Exception exception) {
		this.error = exception;
	}

	@Override
	public void onError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void onCommunicationError(Exception exception) {
		this.error = exception;
	}

	@Override
	public void onProcessingError(Exception exception) {
		this.error = exception;
	}

	/**
	 * Clears both flags so the listener can be reused for a new run.
	 */
	@Override
	public void onStart() {
		done = false;
		error = null;
	}

	@Override
	public void onDeviceError(DeviceException2 exception) {
		this.error = exception;
	}

	@Override
	public void onDeviceFailure(DeviceException2 exception) {
		this.error = exception;
	}

	@Override
	public void onAmountChanged(INumber value, INumber threshold) {
	}

	/**
	 * Must be called even on failure, or await() never returns.
	 */
	@Override
	public void onFinish() {
		done = true;
	}

	@Override
	public void showLines(String[] tokens) {
	}

	@Override
	public void showDetails(String[] tokens) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onConnect() {
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnect() {
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onPrintStart() {
	}

	@Override
	public void onPrintEnd() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onRefresh() {
	}

	// Blocks until onFinish() is called, then rethrows any reported error
	void await() {
		try {
			while (!done) {
				StringUtils.sleep(100);
			}

			if (error != null) {
				throw error;
			}

		} catch (Throwable ex) {
			// Any throwable, including a checked exception stored by a callback, leaves this
			// method unchanged and undeclared.
			throw rethrow(ex);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
