/*
 * Stores and reads point-of-sale tasks in the Task table, with their name and value parameters in
 * TaskParam, keyed by posid and taskid. createTask and updateTaskStatus wrap several writes in one
 * transaction and roll back on data or SQL errors. Reads go through loadTasks, which selects
 * matching task ids and then loads each full task with getTask and TaskMapper. A static resolver
 * set by setResolver is shared with TaskMapper, so it must be set before any read or status
 * update. Methods given keepOpen true close the connection in their finally block.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;

import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.UdrIdFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

public class TaskRepository {

	/**
	 * Shared static state that stays null until setResolver is called; TaskMapper reads it during
	 * every task read.
	 */
	private static UdrIdFactory resolver = null;
	/**
	 * Fixed parameter name under which updateTaskStatus keeps a task's latest error text.
	 */
	private static String errorParamName = "Error";
	
	/**
	 * @return resolver
	 */
	static UdrIdFactory getResolver() throws DataException {
		return resolver;
	}

	/**
	 * @param r
	 *            resolver do ustawienia
	 */
	static public void setResolver(UdrIdFactory r) {
		resolver = r;
	}

	/**
	 * Utworz polecenie dla kasy
	 */
	public static Value2 createTask(FieldAccessor task, UdrIdFactory resolver,
			String defaultDateStr, DbConnection wrapper, boolean keepOpen)
			throws SqlParseException {
		try {
			// The transaction starts before any insert, so the task row and its parameters are
			// committed or rolled back together.
			beginTransaction(wrapper);
			int posid = resolver.getIntValue(task.getValue("posid"));
			
			ArrayList parameters = SqlDbQueries.newParamList();
			parameters.add(SqlDbQueries.paramInt("posid", posid));
			parameters.add(SqlDbQueries.paramInteger("status", task.getInteger("status")));
			parameters.add(SqlDbQueries.paramInteger("tasktype",task.getInteger("tasktype")));
			// A new task always starts with completed 0 and an empty externalid; the insert sets
			// creation and lastupdate from the database clock.
			parameters.add(SqlDbQueries.paramInt("completed",0));
			parameters.add(SqlDbQueries.paramString("externalid", ""));
			
			// The int returned by executeWrite is taken as the new task id and becomes the taskid
			// of each parameter row.
			int newTaskId = SqlDbQueries.executeWrite(wrapper,insertTaskSql(), parameters, defaultDateStr , false);

			ValueList3 taskParams;
			FieldAccessor p;
			taskParams = task.getTable("Params");
			// Each Params entry becomes one TaskParam row under the same posid and new task id; an
			// empty table inserts none.
			for (int i = 0; i < taskParams.size(); ++i) {
				p = (FieldAccessor) taskParams.getItem(i);
				insertTaskParam(posid, newTaskId, p.getString("paramName"), p.getString("paramValue"), wrapper);
			}
			
			try {
				// A commit failure is wrapped in SqlParseException, which the outer catch handles
				// by rolling back and rethrowing.
				wrapper.commit();
			} catch (SQLException e) {
				throw new SqlParseException(e.getMessage(), e);
			} catch (DbConnectionException e) {
				throw new SqlParseException(e.getMessage(), e);
			}
			
			// The id value is built by the resolver passed in, not by the static one.
			return resolver.intId(newTaskId);
		} catch (DataException e) {
			e.printStackTrace();
			rollbackTransaction(wrapper);
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException exc) {
			exc.printStackTrace();
			rollbackTransaction(wrapper);
			throw exc;
		} catch (DatabaseException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (keepOpen)
				wrapper.close();
		}
	}

	/**
	 * Zwroc zapisane polecenie dla kasy
	 */
	public static FieldAccessor getTask(Value2 taskId, DbConnection wrapper,
			boolean keepOpen) throws SqlParseException, DataException {
		try {
			// Runs the joined task query for one taskid, converts the id with the static resolver,
			// and passes the joined rows to TaskMapper to build one task structure.
			return SqlDbQueries
					.readStructVert(wrapper, selectTaskSql(),
							SqlDbQueries.singleConvertedParam("taskid", taskId, getResolver()),
							new TaskMapper(),
							"Odczy polecenia wydawanego kasie po identyfikatorze",
							keepOpen);
		} catch (SqlParseException de) {
			throw new SqlParseException(de.getMessage(), de);
		}
	}

	/**
	 * Lista polecen dla kasy: nieukonczone lub zmienione od podanej daty
	 */
	public static RefreshableView findTasksSince(Value2 posId,
			CalendarDate lastUpdate, DbConnection wrapper, boolean keepOpen)
			throws SqlParseException {
		try {
			// Returns, as a cursor over the loaded list, every task of the given point of sale
			// that is not completed or was updated after lastUpdate.
			return DataUtils.asCursor(loadTasks(posId, lastUpdate, wrapper));
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException exc) {
			exc.printStackTrace();
			throw new SqlParseException(exc.getMessage(), exc);
		} finally {
			if (keepOpen)
				wrapper.close();
		}
	}

	public static RefreshableView findOpenTasks(Value2 posId,
			DbConnection wrapper, boolean keepOpen) throws SqlParseException, DataException {
		try {
			// A null date makes loadTasks select only tasks with completed 0.
			return DataUtils.asCursor(loadTasks(posId, null, wrapper));
		} catch (DataException e) {
			e.printStackTrace();
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException exc) {
			exc.printStackTrace();
			throw new SqlParseException(exc.getMessage(), exc);
		} finally {
			if (keepOpen)
				wrapper.close();

		}
	}

	/**
	 * Marks a task completed with Status 2 without opening a transaction. posId is converted with
	 * the static resolver and taskId with the one passed in.
	 */
	public static void completeTask(Value2 taskId, Value2 posId,
			UdrIdFactory resolver, DbConnection wrapper, boolean keepOpen)
			throws SqlParseException {
		FieldStruct updates = new FieldStruct();
        
		try {
			updates.setInteger("posid",
					Integer.valueOf(getResolver().getIntValue(posId)));
			updates.setInteger("taskid",
					Integer.valueOf(resolver.getIntValue(taskId)));
			updates.setBoolean("Completed", Boolean.valueOf(true));
			updates.setInteger("Status", Integer.valueOf(2));
			// keepOpen is passed through, so updateTask closes the connection when it is true.
			updateTask(updates, wrapper, keepOpen);

		} catch (DataException exc) {
			throw new SqlParseException(exc.getMessage(), exc);
		} catch (SqlParseException se) {
			throw new SqlParseException(se.getMessage(), se);
		}
	}

	/**
	 * Sets the status and completed flag and, when error is non-empty, replaces the task's Error
	 * parameter, all in one transaction. error must not be null, because its length is read.
	 */
	public static void updateTaskStatus(Value2 taskId, Value2 posId,
			int status, boolean completed, String error, DbConnection wrapper,
			boolean keepOpen) throws SqlParseException {
		try {
			beginTransaction(wrapper);
			FieldStruct updates = new FieldStruct();
             
			// update task
			updates.setInteger("posid", Integer.valueOf(getResolver()
					.getIntValue(posId)));
			updates.setInteger("taskid", Integer.valueOf(getResolver()
					.getIntValue(taskId)));
			updates.setBoolean("Completed", Boolean.valueOf(completed));
			updates.setInteger("Status", Integer.valueOf(status));
			// keepOpen false keeps the connection open until the commit.
			updateTask(updates, wrapper, false);

			// replace error param
			if (error.length() > 0) {
				deleteTaskParam(getResolver().getIntValue(posId), getResolver()
						.getIntValue(taskId), errorParamName, wrapper);
				insertTaskParam(getResolver().getIntValue(posId), getResolver()
						.getIntValue(taskId), errorParamName, error, wrapper);
			}
			
			// commitTransaction prints commit failures rather than throwing them.
			commitTransaction(wrapper);
		} catch (DataException e) {
			e.printStackTrace();
			rollbackTransaction(wrapper);
			throw new SqlParseException(e.getMessage(), e);
		} catch (SqlParseException exc) {
			exc.printStackTrace();
			rollbackTransaction(wrapper);
			throw new SqlParseException(exc.getMessage(), exc);
		} catch (DatabaseException e) {
			e.printStackTrace();
			throw new SqlParseException(e.getMessage(), e);
		}
		finally{
			if (keepOpen)
				wrapper.close();
		}
	}

	/**
	 * Builds an UPDATE whose SET list holds lastupdate plus only the fields present in updates,
	 * then binds TaskId and PosId for the WHERE clause.
	 */
	private static void updateTask(FieldAccessor updates, DbConnection wrapper,
			boolean keepOpen) throws SqlParseException {

		String sql;
		ArrayList params = SqlDbQueries.newParamList();
		try {
			sql = "UPDATE Task SET lastupdate = Getdate(), ";

			String tmpField;
			tmpField = "Completed";
			if (updates.hasField(tmpField)) {
				sql += tmpField + " = :" + tmpField + ", ";
				// Completed is written as 1 for true and 0 for false.
				params.add(SqlDbQueries.paramInt(tmpField,
						updates.getBoolean(tmpField).booleanValue() ? 1 : 0));
			}
			tmpField = "Status";
			if (updates.hasField(tmpField)) {
				sql += tmpField + " = :" + tmpField + ", ";
				params.add(SqlDbQueries.paramInteger(tmpField, updates.getInteger(tmpField)));
			}

			// Removes the trailing comma. With both fields, the text ends in "Status = :Status,"
			// and loses that comma; with neither field, the SET list is just lastupdate.
			sql = sql.trim();
			if (sql.endsWith(","))
				sql = new String(sql.toCharArray(), 0, sql.toCharArray().length - 1) + " ";
			
			// where ...
			sql += " WHERE TaskId = :TaskId and PosId = :PosId";
			params.add(SqlDbQueries.paramInteger("TaskId", updates.getInteger("TaskId")));
			params.add(SqlDbQueries.paramInteger("PosId", updates.getInteger("PosId")));

			SqlDbQueries.executeWrite(wrapper, sql, params, "", false);
			
		} catch (DataException exc) {
			throw new SqlParseException(exc.getMessage(), exc);
		} finally {
			if (keepOpen)
				wrapper.close();
		}
	}

	/**
	 * Selects the task ids of posId with completed 0 and, when lastUpdate is given, also those
	 * updated after it, ordered by taskid. Each full task is then loaded through getTask on the
	 * same open connection.
	 */
	private static ArrayList loadTasks(Value2 posId, CalendarDate lastUpdate,
			DbConnection wrapper) throws SqlParseException, DataException {
		RefreshableView tasks;
		String sql;
		ArrayList tasksIds = new ArrayList();

		boolean updated = lastUpdate != null;

		// as init parameters :
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("posid", getResolver().getIntValue(posId)));
		params.add(SqlDbQueries.paramInt("completed", 0));
		// lastUpdate is bound only for the query that uses it.
		if (updated)
			params.add(SqlDbQueries.paramDateTime("lastUpdate", lastUpdate));

		// select proper set of tasks
		if (updated)
			sql = selectUpdatedTasksSql();
		else
			sql = selectOpenTasksSql();

		tasks = SqlDbQueries.openRowIterator(wrapper, sql, params,
				SqlDbQueries.newNotEqualsFilter("taskid", "taskid"), false);
		// Each id read from the iterator is wrapped by the static resolver and loaded with
		// keepOpen false, so the connection stays usable. The list holds full task structures, not
		// ids.
		while (tasks.next())
			tasksIds.add(getTask(
					getResolver().intId(
							tasks.getModel().getInteger("taskid").intValue()),
					wrapper, false));

		// The iterator is closed only after all tasks are loaded.
		tasks.close();
		return tasksIds;
		
		
	}

	/**
	 * Adds one TaskParam row on the given connection, inside whatever transaction the caller has
	 * open.
	 */
	private static void insertTaskParam(int posid, int taskid, String name,
			String value, DbConnection wrapper) throws SqlParseException {

		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("posid", posid));
		params.add(SqlDbQueries.paramInt("taskid", taskid));
		params.add(SqlDbQueries.paramString("paramName", name));
		params.add(SqlDbQueries.paramString("paramValue", value));
		SqlDbQueries.executeWrite(wrapper, insertParamSql(), params, "", false);
	}

	/**
	 * Removes every TaskParam row of the task that has the given name.
	 */
	private static void deleteTaskParam(int posId, int taskId, String name,
			DbConnection wrapper) throws SqlParseException {

		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("posid", posId));
		params.add(SqlDbQueries.paramInt("taskid", taskId));
		params.add(SqlDbQueries.paramString("paramName", name));
		SqlDbQueries.executeWrite(wrapper, deleteParamSql(), params, "", false);
	}

	private static String insertTaskSql() {
		return "  INSERT INTO Task(posid,status,tasktype,completed,externalid,creation,lastupdate) VALUES (:posid,:status,:tasktype,:completed,:externalid,getdate(),getdate())";
	}

	private static String insertParamSql() {
		return "  INSERT INTO TaskParam(posid,taskid,paramName,paramValue) VALUES (:posid,:taskid,:paramName,:paramValue)";
	}

	private static String deleteParamSql() {
		return "DELETE FROM TaskParam WHERE posid = :posid AND taskid = :taskid AND paramName = :paramName ";
	}

	private static String selectTaskSql() {
		// Adds a single-task filter to the joined select, so one call can return several rows, one
		// per parameter.
		return selectTaskBaseSql() + " WHERE T.taskid = :taskid ";
	}

	private static String selectOpenTasksSql() {
		return "SELECT taskid FROM Task  WHERE  posid = :posid AND completed = :completed order by taskid";

	}

	private static String selectUpdatedTasksSql() {
		// Unlike selectOpenTasksSql, the OR also returns completed tasks whose lastupdate is after
		// the given time.
		return "SELECT taskid FROM Task  WHERE  posid = :posid AND (completed = :completed OR lastupdate > :lastUpdate) order by taskid";
	}

	private static String selectTaskBaseSql() {
		// The LEFT JOIN keeps tasks that have no parameters, with null parameter columns;
		// TaskMapper then groups these rows by taskid.
		return " SELECT T.posid as posid , T.taskid as taskid , T.status as status, "
				+ " T.TaskType as tasktype,"
				+ " T.Completed as completed,"
				+ " T.externalid as externalId, "
				+ " T.creation as creation,"
				+ " T.lastupdate as lastupdate , "
				+ " P.ParamName as paramName , P.paramValue as ParamValue "
				+ " FROM Task T  LEFT JOIN TaskParam P ON (T.posid = P.posid and T.taskId = P.taskid)";
	}

	/**
	 * A connection failure is rethrown as DatabaseException so callers handle a single exception type.
	 */
	private static void beginTransaction(DbConnection wrapper) throws DatabaseException {
		try {
			wrapper.beginTransaction();
		} catch (DbConnectionException e) {
			throw new DatabaseException(e.getMessage(), e);
		}
	}

	/**
	 * Commit failures are only printed, not thrown.
	 */
	private static void commitTransaction(DbConnection wrapper) {
		try {
			wrapper.commit();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures during rollback are printed and swallowed, so the caller's own exception is the one
	 * rethrown.
	 */
	private static void rollbackTransaction(DbConnection wrapper) {
		try {
			wrapper.rollbackIfActive();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DbConnectionException e) {
			e.printStackTrace();
		}
	}

}
