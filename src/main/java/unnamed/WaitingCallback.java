/*
 * Serves as a sale screen that shows nothing: the display and progress callbacks do nothing, and
 * each error callback stores its exception, so a later error replaces an earlier one. onStarted
 * resets the state, close marks the end, and awaitCompletion polls every 500 ms until close is
 * seen, then rethrows the stored failure unwrapped.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Listener that records the latest failure and lets a caller wait for close. Confirmation
 * questions are always answered no.
 */
public class WaitingCallback implements SaleScreen {

	/**
	 * These fields are volatile. awaitCompletion relies on close's write becoming visible
	 * to the waiting thread.
	 */
	private volatile boolean finished = false;
	private volatile Exception failure = null;

	public WaitingCallback() {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public boolean getYesNo(String question) {
		return false;
	}

	@Override
	public void waitForOk(String message) {
	}

	@Override
	public void onSaving() {
	}

	@Override
	public void onSaved() {
	}

	@Override
	public void showSaveError(Exception e) {
		failure = e;
	}

	@Override
	public void startWaiting() {
	}

	@Override
	public void stopWaiting() {
	}

	@Override
	public void showPrepaidError(DeviceException2 ex) {
		failure = ex;
	}

	@Override
	public void onSaveFinished() {
	}

	@Override
	public void onPrinted() {
	}

	@Override
	public void showPrintError(Exception e) {
		failure = e;
	}

	@Override
	public void onPrepaidPrintStarted() {
	}

	@Override
	public void onPrepaidPrintFinished() {
	}

	@Override
	public void showPrepaidPrintError(DeviceException2 ex) {
		failure = ex;
	}

	@Override
	public void onExtraPrintStarted() {
	}

	@Override
	public void onExtraPrintFinished() {
	}

	@Override
	public void showExtraPrintError(Exception e) {
		failure = e;
	}

	@Override
	public void onActivated() {
	}

	@Override
	public void showActivateError(Exception e) {
		failure = e;
	}

	@Override
	public void showAmounts(INumber sale, INumber tender) {
	}

	@Override
	public void showLines(String[] lines) {
	}

	@Override
	public void showCustomerMessages(String[] items) {
	}

	/**
	 * Must run at the start of each operation; otherwise the finished flag and failure from an
	 * earlier run remain.
	 */
	@Override
	public void onStarted() {
		finished = false;
		failure = null;
	}

	@Override
	public void close() {
		finished = true;
	}

	/**
	 * Blocks with no time limit, so it never returns if close is never called. When several errors
	 * were reported, only the last one is thrown.
	 */
	void awaitCompletion() {
		while (!finished) {
			StringUtils.pause(500);
		}
		if (failure != null) {
			throw sneakyThrow(failure);
		}
	}

	/**
	 * The unchecked cast to T lets the checked failure be thrown without being declared. The
	 * method always throws.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
