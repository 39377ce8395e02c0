package unnamed;

/**
 * Run on the executor of a DiscountLevelList: tells one listener that every entry of the list may
 * have changed, by passing the indexes of all entries.
 */
class ChangeNotificationTask implements Runnable {

	final DiscountLevelList owner;
	final LongArrayListener listener;

	ChangeNotificationTask(DiscountLevelList owner, LongArrayListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		long[] indexes = new long[owner.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = i;
		}
		listener.notifyValues(indexes);
	}
}
