package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class BlockingEngineListener implements EngineListener {

	/**
	 * Set from engine callbacks and polled in waitForCompletion without synchronization or
	 * volatile.
	 */
	private boolean done = false;
	private Exception failure = null;
	
	@Override public void onStart() { }
	@Override public void onPause() { }
	@Override public void onResume() { }
	@Override public void onReset() { }
	@Override public void onStop() { }
	@Override public void onClose() { }
	/**
	 * Only the last reported failure is kept; earlier ones are overwritten.
	 */
	@Override public void onFailure( EngineException ex) { failure = ex; }
	
	@Override public void onFailure( Exception ex) { failure = ex; }
	@Override public void onBegin() { }
	@Override public void onEnd() { }
	@Override public void onCancel() { }
	@Override public void onFinish() { }
	@Override public void onSkip() { }
	@Override public void onFailure2( EngineException ex) { failure = ex; }
	@Override public void onFailure2( Exception ex) { failure = ex; }
	@Override public void onFailure3( Exception ex) { failure = ex; }
	@Override public void onFailure4( Exception ex) { failure = ex; }
	@Override public void onInfo( String info) { }
	@Override public void onWarning( String warning) { }
	@Override public void onOptions( String[] options) { }
	@Override public void onLines( String[] lines) { }
	@Override public void onAmount( INumber n, INumber m) { }
	/**
	 * Every confirmation is answered with no.
	 */
	@Override public boolean onConfirm( String message) { return false; }
	
	@Override
	public void reset() {

		// Must be called before each operation; otherwise the previous completion would end the
		// next wait at once.
		done = false;
		failure = null;
	}
	
	@Override
	public void complete() {

		done = true;
	}
	
	/**
	 * Polls every 500 ms with no timeout, so it blocks until complete() is called. A recorded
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
