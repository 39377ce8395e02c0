/*
 * Looks up every row matching a lot number through readLotsByLotNr on a worker thread. It stores
 * the array in result or the failure in error before ending the latch.
 */
package unnamed;

class LotExistsTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor[] result = null;
	DetailedException error = null;
	private ProgressLogger latch = null;
	private String lotNr = "";

	LotExistsTask(ThreadedLotService owner, String lotNr, ProgressLogger latch) {
		this.owner = owner;
		this.lotNr = lotNr;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try {
			result = owner.service.readLotsByLotNr(this.lotNr);
		}
		catch (DetailedException ex) {
			error = ex;
		} 
		catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		}
		finally {
			latch.end();
		}
	}
}
