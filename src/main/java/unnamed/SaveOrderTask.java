/*
 * Worker that chooses a backend query by groupType and stores its view in result. key is never
 * assigned, so the DUMMY branch passes null. CASHIER uses getRecordsForListSorted and POS_GROUP
 * uses getRecordsForList, both with the codes list and the date range.
 */
package unnamed;

import java.util.List;

class SaveOrderTask implements Runnable {

	RefreshableView result = null;
	DetailedException error = null;
	private ProgressLogger progress = null;
	private Value2 key = null;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	private List list = null;
	/**
	 * The constructor always overwrites this DUMMY default with its groupType argument.
	 */
	private GroupType groupType = GroupType.DUMMY;
	final ShiftRepository repository;

	SaveOrderTask(ShiftRepository repository, ProgressLogger progress, List codes, GroupType groupType, CalendarDate dateFrom, CalendarDate dateTo) {
		this.repository = repository;
		this.progress = progress;
		this.list = codes;
		this.groupType = groupType;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public void run() {
		try {

			// Any other groupType value leaves result and error both null, while end is still
			// called.
			if (groupType == GroupType.DUMMY) {
				result = repository.backend.getDocumentsByRangeKey(key, dateFrom, dateTo);
			} else if (groupType == GroupType.CASHIER) {
				result = repository.backend.getRecordsForListSorted(list, dateFrom, dateTo);
			} else if (groupType == GroupType.POS_GROUP) {
				result = repository.backend.getRecordsForList(list, dateFrom, dateTo);
			}

		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller is released whatever branch ran.
			this.progress.end();
		}
	}

}
