/*
 * Lists open tasks for one filter value and changes their status, all through TaskRepository on a
 * resource taken from the session anew for each call. loadAll reads the open tasks and turns each
 * row into a record view via ReceiptRefundFactory; findAll returns that same list. save, delete
 * and saveWithName each update one task's status, differing only in the status code, the flag and
 * the name they pass. Every SQL or data failure surfaces as DetailedException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.List;

import unnamed.EReceiptStateException;
import unnamed.ReceiptRefundFactory;
import unnamed.DetailedException;
import unnamed.SqlParseException;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.TaskCreationException;

/**
 * Suppresses the warnings raised by the raw ArrayList and List types used here.
 */
@SuppressWarnings({"rawtypes"})
class SnapshotRecordStore implements RecordStore {

	private PosPremiumConnection session = null;
	// Passed unchanged to every TaskRepository call, for reads and status updates alike.
	private Value2 filter = null;

	SnapshotRecordStore(PosPremiumSynchronizer owner, PosPremiumConnection session, Value2 filter) {
		this.session = session;
		this.filter = filter;
	}

	// Walks the cursor until next() is false and turns each row into a record view. Returns an
	// empty list when there are no rows; on failure an exception is thrown instead.
	public ArrayList loadAll() throws DetailedException {
		ArrayList result = null;
		try {
			result = new ArrayList();
			RefreshableView tasks = pl.com.galnolix.pos72db.TaskRepository.findOpenTasks(filter, session.acquireResource(), true);
			while (tasks.next()) {
				result.add(ReceiptRefundFactory.createRecordView(tasks.getModel()));
			}
			tasks.close();
		} catch (DataException e) {
			e.printStackTrace();
			throw new DetailedException(e.getMessage(), e);
		} catch (EReceiptStateException e) {
			e.printStackTrace();
			throw new DetailedException(e.getMessage(), e);
		} catch (TaskCreationException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
		
		return result;
	}

	@Override
	public void save(Value2 id)	throws DetailedException {
		try {
			// Status code 1 with flag false and an empty name; delete and saveWithName pass 2 and
			// 3 with flag true.
			pl.com.galnolix.pos72db.TaskRepository.updateTaskStatus(id,	filter, 1, false, "", session.acquireResource(), true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public void delete(Value2 id) throws DetailedException {
		try {
			pl.com.galnolix.pos72db.TaskRepository.updateTaskStatus(id,	filter, 2, true, "", session.acquireResource(), true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public void saveWithName(Value2 id, String name) throws DetailedException {
		try {
			// The only update that passes a caller-supplied name instead of an empty string.
			pl.com.galnolix.pos72db.TaskRepository.updateTaskStatus(id, filter,
					3, true, name, session.acquireResource(), true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public List findAll() throws DetailedException {
		return loadAll();
	}
}
