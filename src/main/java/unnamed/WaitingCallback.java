package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Listener that records the latest failure and lets a caller wait for markDone. Confirmation
 * questions are always answered no.
 */
public class WaitingCallback implements OperationListener {

	/**
	 * These fields are not volatile. awaitCompletion relies on markDone's write becoming visible
	 * to the waiting thread.
	 */
	private boolean finished = false;
	private Exception failure = null;

	public WaitingCallback() {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public boolean askConfirm(String question) {
		return false;
	}

	@Override
	public void showWarning(String message) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onWarning(Exception e) {
		failure = e;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onFailure(DeviceException2 ex) {
		failure = ex;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onFailed(Exception e) {
		failure = e;
	}

	@Override
	public void onSkip() {
	}

	@Override
	public void onAbort() {
	}

	@Override
	public void onFault(DeviceException2 ex) {
		failure = ex;
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onError(Exception e) {
		failure = e;
	}

	@Override
	public void onPrint() {
	}

	@Override
	public void onException(Exception e) {
		failure = e;
	}

	@Override
	public void onAmounts(INumber sale, INumber tender) {
	}

	@Override
	public void onLines(String[] lines) {
	}

	@Override
	public void onItems(String[] items) {
	}

	@Override
	public void reset() {
		finished = false;
		failure = null;
	}

	@Override
	public void markDone() {
		finished = true;
	}

	/**
	 * Polls every 500 ms with no time limit. Any recorded failure is rethrown unchanged, even a
	 * checked exception.
	 */
	void awaitCompletion() {
		while (!finished) {
			StringUtils.pause(500);
		}
		if (failure != null) {
			throw sneakyThrow(failure);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
