/*
 * Worker that picks one of three backend range queries by groupType and stores the view in result,
 * or a rewrapped DetailedException in error. The constructor fixes key to null, so the DUMMY
 * branch passes a null key. CASHIER and POS_GROUP pass the list to different backend methods.
 */
package unnamed;

import java.util.List;

class CountTypedTask implements Runnable {

	RefreshableView result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	private List list;
	private GroupType groupType;
	final ShiftRepository repository;

	CountTypedTask(
			ShiftRepository repository,
			ProgressLogger progress,
			List list,
			GroupType groupType, CalendarDate dateFrom, CalendarDate dateTo
	) {
		this.repository = repository;
		this.result = null;
		this.error = null;
		this.key = null;
		this.groupType = groupType;
		this.list = list;
		this.progress = progress;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public void run() {
		try {

			// A groupType matching none of the three branches leaves both result and error null,
			// while end is still called.
			if (groupType == GroupType.DUMMY) {
				result = repository.backend.getDocumentsByRange(key, dateFrom, dateTo);
			} else if (groupType == GroupType.CASHIER) {
				result = repository.backend.getDocumentsByRangeList(list, dateFrom, dateTo);
			} else if (groupType == GroupType.POS_GROUP) {
				result = repository.backend.getDocumentsByRangeSorted(list, dateFrom, dateTo);
			}
		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller is always released.
			this.progress.end();
		}
	}
}
