/*
 * Caches five lists of monitoring type definitions and writes and reads monitoring events, either
 * over a database connection (direct mode) or through a PosDocumentService backend. In backend
 * mode each call runs in a helper task on a new thread while the caller waits on a completion
 * object from createCache, then rethrows any error the task stored; submit waits only for
 * value-change events. Construction loads the type lists once, process adds new types and persists
 * them, and getObjects and getObject answer from the lists without touching storage. Failures come
 * out as DetailedException or MonitoringException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.pos72db.MonitoringDb;
import pl.com.galnolix.utilities.numbers.INumber;

public class MonitoringManager implements MonitoringSource, MonitoringProcessor {

	/**
	 * Type lists filled by loadTypes and extended by process; entries are matched by equals in
	 * process and by id in getObject.
	 */
	private ArrayList applTypes = new ArrayList();
	private ArrayList operationTypes = new ArrayList();
	private ArrayList moduleTypes = new ArrayList();
	private ArrayList tableNameTypes = new ArrayList();
	private ArrayList valChangeTypes = new ArrayList();
	/**
	 * Set only by the database constructor; stays false in backend mode.
	 */
	private boolean tablesPresent;
	/**
	 * Supplies the -1 identifiers in submit and is passed to event writes and reads in both modes.
	 */
	UdrIdFactory valueFactory = UdrIdFactoryProvider.create();
	/**
	 * Used only when directMode is false; the helper tasks reach it through their owner field.
	 */
	PosDocumentService backend;
	private DatabaseManager database;
	/**
	 * Chooses the storage path in every read and write method: true means the call runs on this
	 * thread against database.
	 */
	private boolean directMode = false;

	/**
	 * Backend mode: types are read through a TypeQueryTask here, so the backend must already be
	 * usable.
	 */
	public MonitoringManager(PosDocumentService backend) throws DetailedException {
		super();
		this.tablesPresent = false;
		this.backend = backend;
		loadTypes();
	}

	public MonitoringManager(DatabaseManager database) throws DetailedException, DataException {
		super();
		this.tablesPresent = false;
		this.database = database;
		this.directMode = true;
		try {
			TypeDefLog.initialize(database.getConnection(), true);
			OperationLog.initialize(database.getConnection(), true);
			ValueChangeNumLog.initialize(database.getConnection(), true);
			ValueChangeTextLog.initialize(database.getConnection(), true);
			// The non-short-circuit & calls isTableExists on all four tables even after one
			// returns false.
			tablesPresent = TypeDefLog.isTableExists()
					& OperationLog.isTableExists()
					& ValueChangeNumLog.isTableExists()
					& ValueChangeTextLog.isTableExists();
			// Without the tables construction fails, so a direct-mode manager that exists has its
			// types loaded.
			if (tablesPresent)
				loadTypes();
			else
				throw new DetailedException(
						"Tabele monitoringu nie istnieją w bazie");
		} catch (DbConnectionException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * Same table check as the database constructor, without building a manager; a connection
	 * failure gives false instead of an exception.
	 */
	public static boolean checkTables(DatabaseManager database) throws DataException {
		boolean tablesPresent;
		try {
			TypeDefLog.initialize(database.getConnection(), true);
			OperationLog.initialize(database.getConnection(), true);
			ValueChangeNumLog.initialize(database.getConnection(), true);
			ValueChangeTextLog.initialize(database.getConnection(), true);
			tablesPresent = TypeDefLog.isTableExists()
					& OperationLog.isTableExists()
					& ValueChangeNumLog.isTableExists()
					& ValueChangeTextLog.isTableExists();
			return tablesPresent;
		} catch (DbConnectionException e) {
			return false;
		}
	}

	/**
	 * Fills the five type lists from stored type definitions, read with id -1 either directly or
	 * through a TypeQueryTask on a worker thread. Rows with a null or empty TypeValue, and rows of
	 * an unknown type code, are skipped. Lists are appended to without a duplicate check; the
	 * constructors call this once.
	 */
	private void loadTypes() throws DetailedException {
		RefreshableView typeData = null;
		MonitoringObject object = null;
		if (this.directMode)
			typeData = fetchTypeRecords(-1);
		else
			try {
				AwaitableProgress completion = PcPos7Database
						.createCache();
				TypeQueryTask task = new TypeQueryTask(this, completion, -1);
				Thread worker = new Thread(task);
				worker.start();
				completion.await();
				// The worker's failure is rethrown here and then wrapped by the catch below like
				// any other error.
				if (task.error != null)
					throw task.error;
				typeData = task.result;
			} catch (Exception e) {
				throw new DetailedException("Błąd odczytu listy typów.", e);
			}
		try {
			while (typeData != null && typeData.next()) {
				String typeVal = "";
				String typeCat = "";
				FieldAccessor typeRec = typeData.getModel();
				int type = typeRec.getInteger("Type");
				int typeDefId = typeRec.getInteger("TypeId");
				// 1: application, 2: module, 3: operation, 4: table, 5: value change
				if (type == 1) {
					typeVal = typeRec.getString("TypeValue");
					typeCat = typeRec.getString("TypeCategory");
					if (typeVal != null && !typeVal.isEmpty()) {
						object = MonitoringFactory.createSimpleObject(
								typeDefId, typeVal, typeCat);
						applTypes.add(object);
					}
				} else if (type == 2) {
					typeVal = typeRec.getString("TypeValue");
					if (typeVal != null && !typeVal.isEmpty()) {
						// A value without ';' becomes the name with an empty description; split
						// with limit -1 keeps a trailing empty part, so "Sales;" gives ["Sales",
						// ""] and valTok[1] exists. Parts after a second ';' are ignored. This is
						// the Name;Description form moduleTypeValue writes.
						String[] valTok = new String[] { "", "" };
						if (typeVal.contains(";"))
							valTok = typeVal.split(";", -1);
						else
							valTok[0] = typeVal;
						object = MonitoringFactory.createShortNamedObject(
								typeDefId, valTok[0], valTok[1], "");
						moduleTypes.add(object);
					}
				} else if (type == 3) {
					typeVal = typeRec.getString("TypeValue");
					typeCat = typeRec.getString("TypeCategory");
					if (typeVal != null && !typeVal.isEmpty()) {
						object = MonitoringFactory.createLinkedObject(typeDefId,
								typeVal, typeCat, "", "", null);
						operationTypes.add(object);
					}
				} else if (type == 4) {
					typeVal = typeRec.getString("TypeValue");
					if (typeVal != null && !typeVal.isEmpty()) {
						// Table-name values are stored in the Table=...;ColId=... form that
						// buildTableDescription writes and are handed whole to createFromSpec.
						object = MonitoringFactory.createFromSpec(
								typeDefId, typeVal);
						tableNameTypes.add(object);
					}
				} else if (type == 5) {
					typeVal = typeRec.getString("TypeValue");
					if (typeVal != null && !typeVal.isEmpty()) {
						object = MonitoringFactory.createAltObject(
								typeDefId, typeVal, "");
						valChangeTypes.add(object);
					}
				}
			}
			if (typeData != null)
				typeData.close();
		} catch (Exception e) {
			throw new DetailedException("Błąd odczytu listy typów.", e);
		}
	}

	/**
	 * Adds only objects not already cached (contains uses MonitoringObject.equals) and persists
	 * just those new ones; returns how many were added. The caches are updated before the write,
	 * and the newly added objects are removed from them again if the save fails.
	 */
	@Override
	public int process(MonitoringObject[] appl, MonitoringObject[] opType,
                       MonitoringObject[] module, MonitoringObject[] tab,
                       MonitoringObject[] valCh) throws MonitoringException {
		int updateCount = 0;
		ArrayList records = new ArrayList();
		// Sizes before any addition; the catch trims each list back to them, e.g. applTypes of
		// size 3 that grew to 5 loses entries 3 and 4 via subList(3, 5).clear().
		int applSize = applTypes.size(), opSize = operationTypes.size(), moduleSize = moduleTypes.size(),
				tabSize = tableNameTypes.size(), valChSize = valChangeTypes.size();
		try {
			// Each array must be non-null: a null one throws inside the try, so additions made so
			// far are rolled back and a MonitoringException is raised.
			for (MonitoringObject object : appl) {
				if (!this.applTypes.contains(object)) {
					this.applTypes.add(object);
					// Records follow the argument order appl, opType, module, tab, valCh.
					records.add(this.typeToRecord(object));
					++updateCount;
				}
			}
			for (MonitoringObject object : opType) {
				if (!this.operationTypes.contains(object)) {
					this.operationTypes.add(object);
					records.add(this.typeToRecord(object));
					++updateCount;
				}
			}
			for (MonitoringObject object : module) {
				if (!this.moduleTypes.contains(object)) {
					this.moduleTypes.add(object);
					records.add(this.typeToRecord(object));
					++updateCount;
				}
			}
			for (MonitoringObject object : tab) {
				if (!this.tableNameTypes.contains(object)) {
					this.tableNameTypes.add(object);
					records.add(this.typeToRecord(object));
					++updateCount;
				}
			}
			for (MonitoringObject object : valCh) {
				if (!this.valChangeTypes.contains(object)) {
					this.valChangeTypes.add(object);
					records.add(this.typeToRecord(object));
					++updateCount;
				}
			}
			// The write still happens when nothing is new, with an empty record array.
			if (this.directMode)
				saveTypeRecords((FieldAccessor[]) records.
						toArray(new FieldAccessor[records.size()]));
			else {
				AwaitableProgress completion = PcPos7Database.createCache();
				TypeInsertTask iTask = new TypeInsertTask(this, completion, ((FieldAccessor[]) records.
						toArray(new FieldAccessor[records.size()])));
				Thread worker = new Thread(iTask);
				worker.start();
				// Blocks until the insert task ends, so a returned count means the write finished
				// without error.
				completion.await();
				if (iTask.error != null)
					throw iTask.error;
			}
			return updateCount;
		} catch (Exception e) {
			applTypes.subList(applSize, applTypes.size()).clear();
			operationTypes.subList(opSize, operationTypes.size()).clear();
			moduleTypes.subList(moduleSize, moduleTypes.size()).clear();
			tableNameTypes.subList(tabSize, tableNameTypes.size()).clear();
			valChangeTypes.subList(valChSize, valChangeTypes.size()).clear();
			throw new MonitoringException("Błąd podczas inicjowania typów w źródle.", e);
		}
	}

	@Override
	public void submit(MonitoringOperation operation)
			throws MonitoringException {
		try {
			FieldStruct monData = new FieldStruct();
			// A missing position or operator is stored as identifier -1 from valueFactory.
			monData.setIdentifier("PosId", 
					(operation.getPosition() == null
					? valueFactory.intId(-1)
					: operation.getPosition()));
			monData.setIdentifier("OperatorId",
					(operation.getOperator() == null
					? valueFactory.intId(-1)
					: operation.getOperator()));
			// Application, module, operation, time and description must be set; a null here fails
			// inside the try and is reported as a MonitoringException.
			monData.setInteger("AppTypeId", operation.getApplication().getId());
			monData.setInteger("ModuleTypeId", operation.getModule().getId());
			monData.setInteger("OperationTypeId", operation.getOperation().getId());
			monData.setDate("OperationTime", operation.getTime().toDate());
			// Text longer than 255 characters is cut to its first 255, e.g. a 300-character
			// description keeps characters 0 to 254; value-change texts below get the same limit.
			monData.setString("AdditionalDesc", 
					operation.getDescription().length() > 255
					? operation.getDescription().substring(0, 255)
					: operation.getDescription());
			// Subject id and table type are stored together, only for operations with a subject,
			// which must then also have a module table.
			if (operation.getSubject() != null) {
				monData.setString("ModItemId", operation.getSubject().toString());
				monData.setInteger("ModTableTypeId", operation.getModuleTable().getId());
			}
			monData.setDate("LastUpdate", (Date) null);
			// Stays -1 in backend mode for any operation that is not a value change, since that
			// insert is not awaited.
			int evId = -1;
			if (this.directMode)
				evId = saveEvent(monData);
			else {
				AwaitableProgress completion = PcPos7Database.createCache();
				EventInsertTask iTask = new EventInsertTask(this, monData, completion);
				Thread worker = new Thread(iTask);
				worker.start();
				// only value changes need the new event id, so only they wait for the insert
				if (operation.getKind() == OperationKind.ChangeValue) {
					completion.await();
					if (iTask.error != null)
						throw iTask.error;
					evId = iTask.eventId;
				}
			}
			// Each change row is keyed by evId, which is why the event insert had to finish first.
			if (operation.getKind() == OperationKind.ChangeValue) {
				for (FieldEntry entry : (ArrayList<FieldEntry>) operation.getChanges().getItems()) {
					FieldStruct chData = new FieldStruct();
					chData.setInteger("OperationId", evId);
					chData.setInteger("ValChangeTypeId", entry.getDescriptor().getId());
					chData.setDate("LastUpdate", (Date) null);
					// Number entries must hold INumber values and Text entries String values;
					// entries of any other kind write no row.
					if (entry.getKind() == ValueType.Number) {
						chData.setBigDecimal("ValueBefore", 
								((INumber) entry.getFirst()).asBigDecimal());
						chData.setBigDecimal("ValueAfter", 
								((INumber) entry.getSecond()).asBigDecimal());
						// The flag tells writeValueRecord whether the row holds text and is passed
						// on unchanged to either storage path.
						writeValueRecord(chData, false);
					} else if (entry.getKind() == ValueType.Text) {
						String textBefore = (String)entry.getFirst();
						String textAfter = (String)entry.getSecond();
						chData.setString("ValueBefore", 
								textBefore.length() > 255
								? textBefore.substring(0, 255)
								: textBefore);
						chData.setString("ValueAfter", 
								textAfter.length() > 255
								? textAfter.substring(0, 255)
								: textAfter);
						writeValueRecord(chData, true);
					}
				}
			}
		} catch (Throwable e) {
			// Catching Throwable wraps even Errors and failed casts of the change values into
			// MonitoringException.
			throw new MonitoringException("Błąd podczas zapisywania zdarzenia w monitoringu.", e);
		}
	}

	/**
	 * Writes one value-change row, directly or through a ValueWriteTask on a worker thread; unlike
	 * the event insert, this path always waits and rethrows the task's error.
	 */
	private void writeValueRecord(FieldAccessor record, boolean textValue)
			throws RequestException, DetailedException {
		if (directMode)
			writeValueDirect(record, textValue);
		else {
			AwaitableProgress completion = PcPos7Database.createCache();
			ValueWriteTask wTask = new ValueWriteTask(this, record, textValue, completion);
			Thread worker = new Thread(wTask);
			worker.start();
			completion.await();
			if (wTask.error != null)
				throw wTask.error;
		}
	}

	@Override
	public MonitoringOperation[] getOperations(OperationSet criteria)
			throws MonitoringException {
		// Held as Object because it comes from either path; both give a RefreshableView.
		Object rsOperations = null;
		try {
			if (directMode)
				rsOperations = queryEventRecords(criteria);
			else {
				AwaitableProgress completion = PcPos7Database.createCache();
				EventQueryTask qTask = new EventQueryTask(this, completion, criteria);
				Thread worker = new Thread(qTask);
				worker.start();
				completion.await();
				if (qTask.error != null)
					throw qTask.error;
				rsOperations = qTask.result;
			}
			// Operations are built from the whole view before it is closed, then narrowed by
			// criteria.filter; a null from filter means the unfiltered list is returned.
			MonitoringOperation[] opList = MonitoringFactory.createOperations((RefreshableView) rsOperations, valueFactory, this);
			((RefreshableView) rsOperations).close();
			if (criteria != null) {
				MonitoringOperation[] retVal = criteria.filter(opList);
				return (retVal != null  ?  retVal : opList);
			} else
				return opList;
		} catch (Throwable e) {
			throw new MonitoringException("Błąd podczas pobierania zdarzeń monitoringu.", e);
		}
	}

	/**
	 * Each getter returns a new array from toArray, so callers can't change the cached lists
	 * through it.
	 */
	private MonitoringObject[] getApplTypes() {
		return (MonitoringObject[]) applTypes
				.toArray(new MonitoringObject[applTypes.size()]);
	}

	private MonitoringObject[] getModuleTypes() {
		return (MonitoringObject[]) moduleTypes
				.toArray(new MonitoringObject[moduleTypes.size()]);
	}

	private MonitoringObject[] getOperationTypes() {
		return (MonitoringObject[]) operationTypes
				.toArray(new MonitoringObject[operationTypes.size()]);
	}

	private MonitoringObject[] getValChangeTypes() {
		return (MonitoringObject[]) valChangeTypes
				.toArray(new MonitoringObject[valChangeTypes.size()]);
	}

	@Override
	public MonitoringObject[] getObjects(ObjectType objectType) {
		// Table-name types have no case, so they, like any other kind, give an empty array;
		// getObject still finds them by id.
		switch (objectType) {
		case ApplType:
			return getApplTypes();
		case ModuleType:
			return getModuleTypes();
		case OperationType:
			return getOperationTypes();
		case ValChangeType:
			return getValChangeTypes();
		default:
			return new MonitoringObject[0];
		}
	}

	@Override
	public MonitoringObject getObject(int objectId) {
		// Lists are searched in the order application, operation, module, table, value change; the
		// first id match wins if two types share an id, and null comes back when none matches.
		for (MonitoringObject result : (ArrayList<MonitoringObject>) applTypes) {
			if (result.getId() == objectId)
				return result;
		}
		for (MonitoringObject result : (ArrayList<MonitoringObject>) operationTypes) {
			if (result.getId() == objectId)
				return result;
		}
		for (MonitoringObject result : (ArrayList<MonitoringObject>) moduleTypes) {
			if (result.getId() == objectId)
				return result;
		}
		for (MonitoringObject result : (ArrayList<MonitoringObject>) tableNameTypes) {
			if (result.getId() == objectId)
				return result;
		}
		for (MonitoringObject result : (ArrayList<MonitoringObject>) valChangeTypes) {
			if (result.getId() == objectId)
				return result;
		}
		return null;
	}

	/**
	 * Builds the stored type-definition row: id, label as TypeCategory, type code, and a TypeValue
	 * chosen by the object's type from its record fields. A type with no case keeps TypeValue
	 * null; LastUpdate is set to null.
	 */
	private FieldAccessor typeToRecord(MonitoringObject object) throws DataException {
		FieldStruct typeDef = new FieldStruct();
		typeDef.setInteger("TypeId", object.getId());
		typeDef.setString("TypeCategory", object.getLabel());
		typeDef.setInteger("Type", object.getType().getCode());
		String typeVal = null;
		switch (object.getType()) {
		case ApplType:
			typeVal = applTypeValue(object.getRecord());
			break;
		case ModuleType:
			typeVal = moduleTypeValue(object.getRecord());
			break;
		case OperationType:
			typeVal = operationTypeValue(object.getRecord());
			break;
		case TableName:
			typeVal = buildTableDescription(object.getRecord());
			break;
		case ValChangeType:
			typeVal = valChangeTypeValue(object.getRecord());
			break;
		default:
			break;
		}
		typeDef.setString("TypeValue", typeVal);
		typeDef.setDate("LastUpdate", (Date) null);
		return typeDef;
	}

	/**
	 * Joins the table record into one string: Table=<LocTableName>, then ;ExtTable= when an
	 * external table is set, then ;ColId=, ;ExtId= and ;ExtIdVal= lists joined by commas, each
	 * only when non-empty. For example LocTableName A, no external table and id columns x and y
	 * give Table=A;ColId=x,y. The three column tables must be present, since their size is read
	 * without a null check.
	 */
	private String buildTableDescription(FieldAccessor data) throws DataException {
		StringBuilder sb = new StringBuilder("Table=");
		sb.append(data.getString("LocTableName"));
		String extTab = data.getString("ExtTableName");
		if (extTab != null) {
			sb.append(";ExtTable=");
			sb.append(extTab);
		}
		ValueList3 locCol = data.getTable("LocIdColumns");
		ValueList3 extCol = data.getTable("ExtIdColumns");
		ValueList3 extValCol = data.getTable("ExtValColumns");
		if (locCol.size() > 0) {
			sb.append(";ColId=");
			for (int i = 0; i < locCol.size(); ++i) {
				sb.append(locCol.getItem(i));
				if (i < locCol.size() - 1)
					sb.append(",");
			}
		}
		if (extCol.size() > 0) {
			sb.append(";ExtId=");
			for (int i = 0; i < extCol.size(); ++i) {
				sb.append(extCol.getItem(i));
				if (i < extCol.size() - 1)
					sb.append(",");
			}
		}
		if (extValCol.size() > 0) {
			sb.append(";ExtIdVal=");
			for (int i = 0; i < extValCol.size(); ++i) {
				sb.append(extValCol.getItem(i));
				if (i < extValCol.size() - 1)
					sb.append(",");
			}
		}
		return sb.toString();
	}

	private String applTypeValue(FieldAccessor data) throws DataException {
		return data.getString("AppName");
	}

	private String moduleTypeValue(FieldAccessor data) throws DataException {
		// Name and description are joined with ';', the form loadTypes splits back into two parts.
		return data.getString("ModuleName") + ";"
				+ data.getString("ModuleDescription");
	}

	private String operationTypeValue(FieldAccessor data) throws DataException {
		return data.getString("OperationName");
	}

	private String valChangeTypeValue(FieldAccessor data) throws DataException {
		return data.getString("ValChangeName");
	}

	/**
	 * Reads type definitions over the database connection, deep-copies each row, closes the
	 * database cursor and returns a cursor built from the copies, so the result stays readable
	 * after the original is closed. loadTypes passes -1.
	 */
	private RefreshableView fetchTypeRecords(int typeId)
			throws DetailedException {
		RefreshableView orig;
		try {
			orig = MonitoringDb.readTypeDefs(database.getConnection(),
					typeId, false, true);
			ArrayList dCopy = new ArrayList();
			try {
				while (orig.next())
					dCopy.add(DataUtils.deepCopy(orig
							.getModel()));
			} finally {
				if (orig != null)
					orig.close();
			}
			return DataUtils.asCursor(dCopy);
		} catch (Exception e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * Writes all records in one writeTypeDefs call on a connection that is closed afterwards, even
	 * on failure; any error becomes a DetailedException.
	 */
	private void saveTypeRecords(FieldAccessor[] records)
			throws DetailedException {
		try {
			DbConnection connection = null;
			try {
				connection = database.getConnection();
				MonitoringDb.writeTypeDefs(connection, records, false);
			} finally {
				if (connection != null)
					connection.close();
			}
		} catch (Exception e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the id writeEvent gives the new event, which submit uses as OperationId for value
	 * changes; the connection's database name is passed along and the connection closed in
	 * finally.
	 */
	private int saveEvent(FieldAccessor record) throws DetailedException {
		try {
			DbConnection connection = null;
			try {
				connection = database.getConnection();
				return MonitoringDb.writeEvent(connection, record, this.valueFactory, connection.getDatabaseName(), false);
			} finally {
				if (connection != null)
					connection.close();
			}
		} catch (Exception e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	/**
	 * A connection is opened for both the filtered and the unfiltered query.
	 */
	private RefreshableView queryEventRecords(OperationSet filter) throws DetailedException {
		RefreshableView qRet;
		DbConnection connection = null;
		try {
			connection = database.getConnection();
			// Criteria objects become id arrays, null lists becoming empty arrays and a missing
			// main object -1, matching what EventQueryTask sends to the backend.
			if (filter != null) {
				MonitoringObject[] aobjs = filter.getAllObjects();
				int[] allObj = new int[0];
				if (aobjs != null) {
					allObj = new int[aobjs.length];
					for (int i = 0; i < aobjs.length; i++)
						allObj[i] = aobjs[i].getId();
				}
				Value2[] sbj = filter.getSubjects();
				if (sbj == null)
					sbj = new Value2[0];
				MonitoringObject[] aobjs2 = filter.getObjects();
				int[] objects = new int[0];
				if (aobjs2 != null) {
					objects = new int[aobjs2.length];
					for (int i = 0; i < aobjs2.length; i++)
						objects[i] = aobjs2[i].getId();
				}
				MonitoringObject[] aobjt2 = filter.getObjectTypes();
				int[] objTypes = new int[0];
				if (aobjt2 != null) {
					objTypes = new int[aobjt2.length];
					for (int i = 0; i < aobjt2.length; i++)
						objTypes[i] = aobjt2[i].getId();
				}
				int mainObj = (filter.getMainObject() == null
						? -1 : filter.getMainObject().getId());
				qRet = MonitoringDb.readMonitoringEvents(valueFactory, connection, filter.getFrom(), filter.getTo(),
						allObj, filter.getSubject(), mainObj, objects, objTypes, sbj, false);
			} else
				qRet = MonitoringDb.readMonitoringEvents(valueFactory, connection, null, null,
						new int[0], null, -1, new int[0], new int[0], null,	false);
			return qRet;
		} catch (Exception e) {
			throw new DetailedException(e.getMessage(), e);
		} finally {
			if (connection != null)
				connection.close();
		}
	}

	/**
	 * Writes one value-change row directly; textValue, true for Text entries in submit, is passed
	 * on to writeChange.
	 */
	private void writeValueDirect(FieldAccessor record, boolean textValue) throws DetailedException {
		DbConnection connection = null;
		try {
			connection = database.getConnection();
			MonitoringDb.writeChange(connection, record,
					textValue, false);
		} catch (Exception e) {
			throw new DetailedException(e.getMessage(), e);
		} finally {
			if (connection != null)
				connection.close();
		}
	}
}
