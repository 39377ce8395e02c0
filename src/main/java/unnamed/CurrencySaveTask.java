/*
 * Writes a currency record through the store on a worker thread. result holds the record the store
 * returns, which CurrencyRepository.addLineItem loads back into the caller's currency after
 * waiting on done; any failure is kept in error.
 */
package unnamed;

class CurrencySaveTask implements Runnable {
	final CurrencyRepository owner;
	FieldAccessor result;
	DetailedException error;
	private FieldAccessor request;
	private ProgressLogger done;
	
	CurrencySaveTask(CurrencyRepository owner, FieldAccessor request, ProgressLogger done) {
		this.owner = owner;
		result = null;
		error = null;
		this.done = null;
		
		this.request = request;
		this.done = done;
	}
	
	@Override		
	public void run() {
		try {
			result = owner.store.currencyWrite(request);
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
