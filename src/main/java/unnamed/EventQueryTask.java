/*
 * Runs an event search through the owner's backend on a worker thread for getOperations, first
 * turning the criteria's objects into id arrays. The view lands in result and any failure in
 * error, and completion is signalled last.
 */
package unnamed;

class EventQueryTask implements Runnable {

	RefreshableView result;
	DetailedException error;
	private OperationSet query;
	private ProgressLogger completion;
    final MonitoringManager owner;

	EventQueryTask(MonitoringManager owner, ProgressLogger completion, OperationSet query) {
		super();
		this.result = null;
		this.error = null;
		this.query = null;
		this.completion = null;
		this.completion = completion;
		this.query = query;
        this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// A null query asks for all events: no dates, no ids, main object -1 and null
			// subjects.
			if (query != null) {
				MonitoringObject[] aobjs = query.getAllObjects();
				int[] allObj = new int[0];
				if (aobjs != null) {
					allObj = new int[aobjs.length];
					for (int i = 0; i < aobjs.length; i++)
						allObj[i] = aobjs[i].getId();
				}
				Value2[] sbj = query.getSubjects();
				if (sbj == null)
					sbj = new Value2[0];
				MonitoringObject[] aobjs2 = query.getObjects();
				int[] objects = new int[0];
				if (aobjs2 != null) {
					objects = new int[aobjs2.length];
					for (int i = 0; i < aobjs2.length; i++)
						objects[i] = aobjs2[i].getId();
				}
				MonitoringObject[] aobjt2 = query.getObjectTypes();
				int[] objTypes = new int[0];
				if (aobjt2 != null) {
					objTypes = new int[aobjt2.length];
					for (int i = 0; i < aobjt2.length; i++)
						objTypes[i] = aobjt2[i].getId();
				}
				// -1 stands for no main object; null object lists become empty arrays, so the
				// backend never receives a null id array from a non-null query.
				int mainObj = (query.getMainObject() == null
						? -1 : query.getMainObject().getId());
				result = owner.backend.findRecordsFull(query.getFrom(), query.getTo(),
						allObj, query.getSubject(), mainObj, objects, objTypes, sbj);
			} else
				result = owner.backend.findRecordsFull(null, null,
						new int[0], null, -1, new int[0], new int[0], null);
		} catch (DetailedException e) {
			error = e;
		} catch (RuntimeException e) {
			error = new DetailedException(e.getMessage(), e);
		} finally {
			completion.end();
		}
	}
}
