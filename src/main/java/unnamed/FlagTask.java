/*
 * Queries the store's flag on a worker thread. getResult() reports false when the call failed, so
 * callers must check error first.
 */
package unnamed;

class FlagTask implements Runnable {
	final PaymentBridge owner;
	DetailedException error;
	private boolean result;
	private ProgressLogger done;
	
	FlagTask(PaymentBridge owner, ProgressLogger done) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.checkFlag();
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}

	public boolean getResult() throws ConfigException2, RequestException {
		return result;
	}

}
