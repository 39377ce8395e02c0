/*
 * Provides the base for exchanges that copy one record type between a primary and a secondary
 * Premium connection in a set direction. For REMOTE_TO_LOCAL the secondary connection is the
 * source and the primary is the target; otherwise the roles swap, and getConnection, getServerName
 * and getDatabaseTypeOf all pick a side by one boolean. Each exchange owns a ChangeTracker built
 * from the limit and key name. importRecord reads a record's change time and stores it per
 * typeName in LastUpdateStore on the target, while subclasses supply counting, cursors and batch
 * import.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DateFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.Value2;
import pl.com.galnolix.pos72db.LastUpdateStore;
import unnamed.DataException;

/**
 * Podstawowa implementacja interfejsu wymiany danych między dwoma bazami Premium
 */
abstract class PosPremiumDataExchange implements PosPremiumExchanger {
	private PosPremiumConnection primaryDb;
	private PosPremiumConnection secondaryDb;
	
	/*
	 * Kierunek synchronizacji
	 */
	private SyncDirection direction;
	
	/*
	 * Parametry wymiany
	 */
	private ChangeTracker settings;
	
	/*
	 * Nazwa pola z datą zmiany kontrolowaną
	 */
	private String columnName;
	
	/*
	 * Nazwa typu
	 */
	String typeName = "";
	
	/*
	 * Nazwa klucza
	 */
	String keyName = "";
	
	// Synchronizator
	final PosPremiumSynchronizer owner;

	
	PosPremiumDataExchange(PosPremiumSynchronizer owner, PosPremiumConnection primaryDb, PosPremiumConnection secondaryDb, SyncDirection direction,
						   String keyName, String columnName, int limit, String typeName) {
		super();
		this.owner = owner;
		this.primaryDb = primaryDb;
		this.secondaryDb = secondaryDb;
		this.direction = direction;
		// This constructor derives tracked times from the columnName field; the other constructor
		// hands the given extractor to the tracker, though extractValue here still reads
		// columnName.
		this.settings = new ChangeTracker(owner, limit, keyName, new FieldTimestampSource(owner, columnName));
		this.columnName = columnName;
		this.typeName = typeName;
		this.keyName = keyName;
	}
	
	PosPremiumDataExchange(PosPremiumSynchronizer owner, PosPremiumConnection primaryDb, PosPremiumConnection secondaryDb, SyncDirection direction,
			   String keyName, String columnName, int limit, String typeName, ValueExtractor extractor) {
		super();
		this.owner = owner;
		this.primaryDb = primaryDb;
		this.secondaryDb = secondaryDb;
		this.direction = direction;
		this.settings = new ChangeTracker(owner, limit, keyName, extractor);
		this.columnName = columnName;
		this.typeName = typeName;
		this.keyName = keyName;
	}
	
	/**
	 * Uzyskaj typ endpointa
	 */
	public DatabaseType getDatabaseType() {
		// Returns the target side's type: primary for REMOTE_TO_LOCAL, secondary otherwise.
		return (isRemoteToLocal())
				?primaryDb.getDbType()
				:secondaryDb.getDbType();
	}
	
	/**
	 * Sprawdź czy endpoint to MS SQL Server
	 */
	public boolean isMsSqlServer() throws DataException {
		return getDatabaseType() == DatabaseType.MS_SQL_SERVER;
	}
	
	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#loadRecord(boolean)
	 */
	@Override
	public CalendarDate loadRecord(boolean local) throws DetailedException {
		// local reads the update time stored on the target; otherwise the maximum update time is
		// read from the source, both for this typeName.
		if (local)
			return LastUpdateStore.getUpdateTime(getConnection(!isRemoteToLocal()),
												typeName,
					  							true);
		else 
			return LastUpdateStore.getMaxUpdateTime(getConnection(isRemoteToLocal()),
												   typeName,
				   								   true);
	}
	
	/**
	 * Typ wymiany danych
	 */
	protected boolean isRemoteToLocal() {
		return (direction == SyncDirection.REMOTE_TO_LOCAL);
	}
	
	/**
	 * Uzuaksz połączenie JDBC
	 * @param secondary - źródło docelowe
	 */
	protected DbConnection getConnection(boolean secondary) throws DetailedException {
		// true gives the secondary connection; callers pass isRemoteToLocal() for the source and
		// its negation for the target.
		return secondary?
				secondaryDb.acquireResource():
				primaryDb.acquireResource();
	}
	
	/**
	 * Nazwa serwera
	 */
	protected String getServerName(boolean secondary) {
		return secondary?
					secondaryDb.getLastIdQuery():
					primaryDb.getLastIdQuery();
	}
	
	/**
	 * Pobierz typ bazy danych endpointa
	 * @param secondary - źródło docelowe
	 */
	protected DatabaseType getDatabaseTypeOf(boolean secondary) {
		return secondary?
					secondaryDb.getDbType():
					primaryDb.getDbType();
	}
	
	public ChangeTracker getSettings() {
		return settings;
	}
	
	public DbConnection getTargetConnection() throws DetailedException {
		return getConnection(!isRemoteToLocal());	
	}
	
	/**
	 * For example, typeName Category synced remote to local gives [Category][from remote to
	 * local].
	 */
	public String describeDirection() {
		return isRemoteToLocal()?
									"[" + typeName + "][from remote to local]":
									"[" + typeName + "][from local to remote]";
	}

	public CalendarDate importRecord(FieldAccessor record, DbConnection targetDb) throws DetailedException, DataException {
		CalendarDate result = extractValue(record);
		saveRecord(targetDb, result);
		return result;
		
	}

	public CalendarDate extractValue(FieldAccessor record) throws DataException {
		// The date stored in the column named by columnName is converted with
		// DateFactory.fromCompact.
		return DateFactory.fromCompact(record.getDate(columnName));
	}

	public void writeRecord(CalendarDate t,	DbConnection targetDb) throws DetailedException, DataException {
		saveRecord(targetDb, t);
		
	}
	
	public void fillRecord(DbConnection targetDb, Value2 value)	throws DetailedException, DataException {
		
	}
	
	/**
	 * Because next returns false at once, a generic loop over this cursor does nothing.
	 */
	public RefreshableView openCursor(DbConnection targetDb) throws DetailedException, DataException {
		// Pusty kursor
		return new EmptyDataCursor(this);
	}
	
	public void applyRecord(DbConnection targetDb, FieldAccessor record) throws DetailedException, DataException {
		
	}
	
	/**
	 * Zapisz datę modyfikacji na potrzeby bazowej synchronizacji
	 */
	protected void saveRecord(DbConnection targetDb, CalendarDate updated) throws DetailedException, DataException {
		try {
			LastUpdateStore.writeUpdateTime(targetDb, typeName, updated, true, false);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
		
		// Informacja o ostatniej aktualizacji
		if (isRemoteToLocal())
			try {
				// After the unconditional write, remote-to-local runs read the time again with the
				// flag false; if it is earlier, e.g. stored 10:00 against updated 10:05
				// (compareDates below 0), the time is written once more.
				CalendarDate lastUpdate = LastUpdateStore.getUpdateTime(targetDb, typeName, false);
				if (lastUpdate.compareDates(updated) < 0)
					LastUpdateStore.writeUpdateTime(targetDb, typeName, updated, true, false);
			} catch (SqlParseException ex) {
				throw new DetailedException(ex.getMessage(), ex);
			}
	}
	
	public FieldAccessor readDataById(Value2 objectId) throws DetailedException {
		// Always throws here, so any subclass that supports lookup by id has to override it.
		throw new DetailedException("[TRunPosPremiumSynchronized:AExchandeData:readDataById]" +
										"Nie obsługiwane polecenie. " +
										"Potrzebna implementacja na poziomie klasy dziedziczącej");
	}
}
