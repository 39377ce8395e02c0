/*
 * Takes the next request id from the owner's settings on a worker thread. The stored text, or 1
 * when it is empty, becomes number, and that value plus one is saved back.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class IncrementNumberTask implements Runnable {
	final ConfigParameterStore owner;
	private ProgressLogger done;
	DetailedException error;
	INumber number;
	
	IncrementNumberTask(ConfigParameterStore owner, ProgressLogger done) {
		this.owner = owner;
		this.done = null;
		error = null;
		number = null;
		
		this.done = done;
	}
	
	@Override
	public void run() {
		try {
			INumber val = TNumbersFactory.ONE;
			String number = owner.database.getTextFor(ServiceConstants.serviceName, LoyaltyKeys.requestIdKey);
			if (!number.equals("")) {
				val = TNumbersFactory.createNumber(number);
			}
			
			INumber next = val.add(TNumbersFactory.ONE);
			// Example: a stored "7" gives number 7 and saves "8", and an empty setting gives 1 and
			// saves "2". The save runs first, so a failed save leaves number null.
			owner.database.saveTextFor(ServiceConstants.serviceName, LoyaltyKeys.requestIdKey, String.valueOf(next.asInt()), false);
			this.number = val;
			
		} catch (DetailedException ex) {
			error = ex;
		} catch (RuntimeException ex) {
			error = new DetailedException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}
}
