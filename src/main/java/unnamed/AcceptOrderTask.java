/*
 * Background body of an order acceptance. It logs the document number, validates the document and
 * marks it pending, keeping any DataException for the caller to read through getError. The
 * progress panel passed in is ended in every case.
 */
package unnamed;

import java.util.logging.Level;

class AcceptOrderTask implements Runnable {
	private AwaitableProgress waiter;
	private DataException error;
	final AcceptOrderAction action;

	public DataException getError() {
		return this.error;
	}

	public AcceptOrderTask(AcceptOrderAction action, AwaitableProgress waiter) {
		this.action = action;
		this.error = null;
		this.waiter = waiter;
	}

	@Override
	public void run() {
		this.action.owner.logger.log(Level.INFO,
				"Akceptacja dokumentu Zamówienia Zewnętrznego o numerze: " + this.action.owner.getDocument().getDocNumber());

		try {
			this.action.owner.getDocument().validate();
			this.action.owner.getDocument().markPending();
		} catch (DataException e) {
			this.error = e;
		} finally {
			this.waiter.end();
		}

	}
}
