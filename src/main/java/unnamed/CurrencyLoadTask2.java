package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run on the executor of a CurrencyHolder: reads every currency record of the view into the
 * holder (a currency already held is replaced in place), tells the holder's listeners which
 * positions changed and ends the progress listener, with an error when reading failed. The view
 * is closed even when reading fails.
 */
class CurrencyLoadTask2 implements Runnable {

	final CurrencyHolder owner;
	final RefreshableView view;

	CurrencyLoadTask2(final CurrencyHolder owner, final RefreshableView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		ArrayList changed = new ArrayList();
		String error = null;
		try {
			while (this.view.next()) {
				Currency4 currency = CurrencyFactory.createCurrency(this.view.getModel());
				synchronized (this.owner) {
					int index = this.owner.indexOfCurrency(currency);
					if (index >= 0) {
						this.owner.entries.set(index, new CurrencyEntry(this.owner, currency));
					} else {
						this.owner.entries.add(new CurrencyEntry(this.owner, currency));
						index = this.owner.entries.size() - 1;
					}
					changed.add(Long.valueOf(index));
				}
			}
		} catch (DataException ex) {
			this.owner.logger.log(Level.INFO, "B\u0142\u0105d podczas wczytywania walut", ex);
			error = ex.getMessage();
		} finally {
			this.view.close();
		}

		Object[] listeners;
		ProgressLogger progress;
		synchronized (this.owner) {
			listeners = this.owner.listeners.toArray();
			this.owner.stopped = true;
			progress = this.owner.listener;
		}
		long[] indexes = new long[changed.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = ((Long) changed.get(i)).longValue();
		}
		for (int i = 0; i < listeners.length; i++) {
			((LongArrayListener) listeners[i]).notifyValues(indexes);
		}
		if (progress != null) {
			if (error != null) {
				progress.endWithError(error);
			} else {
				progress.end();
			}
		}
	}
}
