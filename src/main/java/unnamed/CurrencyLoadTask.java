/*
 * Reads one currency record from the store on a worker thread for CurrencyRepository.findLineItem.
 * That method waits on done and then either converts result or rethrows error.
 */
package unnamed;

class CurrencyLoadTask implements Runnable {
	final CurrencyRepository owner;
	FieldAccessor result;
	DetailedException error;
	private Value2 request;
	private ProgressLogger done;
	
	CurrencyLoadTask(CurrencyRepository owner, Value2 request, ProgressLogger done) {
		this.owner = owner;
		result = null;
		error = null;
		this.done = null;
		
		this.done = done;
		this.request = request;
	}
	
	@Override
	public void run() {
		try {
			result = owner.store.currencyGet(request);
		} catch (DetailedException ex) {
			error = ex;	
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}		
	}

}
