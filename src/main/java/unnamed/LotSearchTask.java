/*
 * Searches for a lot by id, quantity, text and price through readLotByDetails on a worker thread.
 * The match lands in found rather than in a result field, and errors land in error. The latch ends
 * in finally so the caller always resumes.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LotSearchTask implements Runnable {

	final ThreadedLotService owner;
	
	FieldAccessor found;
	DetailedException error = null;
	private Value2 lot;
	private INumber number;
	private String text;
	private INumber price;
	private ProgressLogger latch = null;

	LotSearchTask(ThreadedLotService owner, Value2 lot, INumber number, String text, INumber price, ProgressLogger latch) {
		this.owner = owner;
		this.lot = lot;
		this.number = number;
		this.text = text;
		this.price = price;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		try {
			found = owner.service.readLotByDetails(lot, number, text, price);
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
