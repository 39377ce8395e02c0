package unnamed;

/**
 * Subclasses supply begin and finish; callers complete the request through end or endWithError,
 * which set the finished flag that await polls.
 */
public abstract class AbortableRequest implements AwaitableProgress {

	protected String errorMessage = null;
	protected boolean blocking = false;
	private boolean finished = false;
	long timeoutMillis = 0;
	private boolean abortRequested = false;
	long abortStartTime = 0;

	protected AbortableRequest(boolean blocking, int timeoutMillis) {
		this.blocking = blocking;
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public void setProgressMessage(ProgressUnit units, int count, String message) {
	}

	public abstract void begin();

	public abstract void finish();

	/**
	 * Rozpoczyna żądanie; w trybie blokującym czeka na jego zakończenie.
	 * 
	 * @throws RequestException
	 *             gdy po żądaniu przerwania minie limit czasu albo żądanie
	 *             zakończyło się błędem
	 */
	@Override
	public void await() throws RequestException {
		begin();
		if (blocking) {
			// Polls every 10 ms; an interrupt ends the wait, restores the interrupt flag and
			// reports the request as not completed.
			for (;;) {
				if (isFinished()) {
					break; // Czekamy do momentu powiadomienia o zakończeniu
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					if (errorMessage != null) {
						break;
					}
					throw new RequestException();
				}
				// A zero timeout means waiting without limit, even after an abort is requested.
				if (timeoutMillis != 0) {
					if (isAbortRequested()) {
						if (abortStartTime == 0) {
							abortStartTime = System.currentTimeMillis();
						}
						// Example: abort at 1000 with timeout 500 throws once the clock passes
						// 1500.
						if (abortStartTime + timeoutMillis < System.currentTimeMillis()) {
							throw new RequestException();
						}

					}
				}
			}
		}

		// Runs after any exit from the loop, so an error set before an interrupt is still
		// reported.
		if (errorMessage != null) {
			throw new RequestException("", errorMessage);
		}

	}

	@Override
	public void end() {
		finish();
		markFinished();
	}

	@Override
	public void endWithError(String message) {
		// finish runs before markFinished, so await sees the finished state only after subclass
		// cleanup.
		errorMessage = new String(message);
		finish();
		markFinished();
	}

	private synchronized void markFinished() {
		this.finished = true;
	}

	protected synchronized boolean isFinished() {
		return finished;
	}

	protected synchronized void requestAbort() {
		// Setting the start time here means the timeout counts from the abort request, not from
		// when await notices it.
		abortStartTime = System.currentTimeMillis();
		setAbortRequested(true);
		new Thread(new AbortRequestTask(this), "RequestAbort").start();
	}

	private synchronized boolean isAbortRequested() {
		return abortRequested;
	}

	private synchronized void setAbortRequested(boolean abortRequested) {
		this.abortRequested = abortRequested;
	}
}
