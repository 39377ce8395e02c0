/*
 * Worker that chooses a backend query by groupType: getDocumentsInRangeAlt for DUMMY with a key
 * the constructor fixes to null, getDocumentsForList for CASHIER, and getDocumentsForListAlt for
 * POS_GROUP. The view goes to result, and any failure goes to error as a rewrapped
 * DetailedException.
 */
package unnamed;

import java.util.List;

class SaveTypedTask implements Runnable {

	RefreshableView result;
	DetailedException error;
	private ProgressLogger progress;
	private Value2 key;
	private List list;
	private GroupType groupType;
	private CalendarDate dateFrom;
	private CalendarDate dateTo;
	final ShiftRepository repository;

	SaveTypedTask(
			ShiftRepository repository,
			ProgressLogger progress,
			List list,
			GroupType groupType, CalendarDate dateFrom, CalendarDate dateTo
	) {

		this.repository = repository;
		this.result = null;
		this.error = null;
		this.key = null;
		this.progress = progress;
		this.groupType = groupType;
		this.list = list;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public void run() {
		try {

			// When groupType matches no branch, result and error both stay null.
			if (groupType == GroupType.DUMMY) {
				result = repository.backend.getDocumentsInRangeAlt(key, dateFrom, dateTo);
			} else if (groupType == GroupType.CASHIER) {
				result = repository.backend.getDocumentsForList(list, dateFrom, dateTo);
			} else if (groupType == GroupType.POS_GROUP) {
				result = repository.backend.getDocumentsForListAlt(list, dateFrom, dateTo);
			}
		} catch (RuntimeException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} catch (DetailedException ex) {
			this.error = new DetailedException(ex.getMessage(), ex);
		} finally {
			// Runs in finally, so the waiting caller wakes in every case.
			this.progress.end();
		}
	}

}
