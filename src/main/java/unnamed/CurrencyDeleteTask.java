/*
 * Deletes a currency by id through the owner's store on a worker thread.
 * CurrencyRepository.removeLineItem starts it, waits on done and rethrows error. Every caught
 * exception type is kept as a DetailedException.
 */
package unnamed;

class CurrencyDeleteTask implements Runnable {
	final CurrencyRepository owner;
	DetailedException error;
	private Value2 request;
	private ProgressLogger done;
	
	CurrencyDeleteTask(CurrencyRepository owner, Value2 request, ProgressLogger done) {
		this.owner = owner;
		error = null;
		this.done = null;
		
		this.request = request;
		this.done = done;
	}
	
	@Override		
	public void run() {
		try {
			owner.store.currencyDeleteById(request);
		} catch (DetailedException ex) {
			error = ex;	
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} catch (CauseWrappedException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}

}
