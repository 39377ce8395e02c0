package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.SqlCategoryDb;

/**
 * Wymiana grup towarowych
 */
class CategoryExchange extends PosPremiumDataExchange {
	
	// Synchronizator
	final PosPremiumSynchronizer context;

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#getType()
	 */
	public DbObjectType2 getType() { return DbObjectType2.CATEGORY; }

	CategoryExchange(PosPremiumSynchronizer owner, PosPremiumConnection primaryDb, PosPremiumConnection secondaryDb, SyncDirection direction, String keyName, String columnName, int limit) {
		super(owner, primaryDb, secondaryDb, direction, keyName, columnName, limit, "Category");
		this.context = owner;

	}

	@Override
	public int compareRecord(CalendarDate t) throws DetailedException {
		try {
			// A SqlParseException is rewrapped so that the interface throws only
			// DetailedException.
			return SqlCategoryDb.countCategoriesSinceLastUpdate(getConnection(isRemoteToLocal()), t);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate t) throws DetailedException {
		DbConnection conn = getConnection(isRemoteToLocal());
		try {
			// The rows are read since t from the source connection, inside the update context,
			// using the shared session.
			return SqlCategoryDb.readCategoriesSinceLastUpdate(
					conn,			// dedykowane połączenie JDBC
					true, 			// w kontekście aktualizacji
					t, 				// ostatani znacznik czasu
					PosPremiumDb.getSessionProvider() // sesja dostępu
					);
		} catch (SqlParseException ex) {
			throw new DetailedException(ex.getMessage(), ex);
		}
	}

	public void importRecords(FieldAccessor records, DbConnection targetDb, DatabaseUpdateMode updateMode)
			throws DetailedException {
		try {
			SqlCategoryDb.syncCategoryValues(records, 					// Dane 
					targetDb, 					// Połączenie JDBC
					PosPremiumDb.getSessionProvider(), 	// Sesja dostępu do danych
					false);						// Linia poleceń 	
		} catch (Exception e) {
			// Every exception, unchecked ones included, is wrapped as a DetailedException.
			throw new DetailedException(e.getMessage(), e);
		}
	}

	public boolean isEmpty() {
		try {
			// An error from either exception type reports "not empty" so that the sync is not
			// skipped.
			return SqlCategoryDb.countCategoriesSinceLastUpdate(getConnection(!isRemoteToLocal()),
							DateFactory.fromMillis(0)) == 0;
		} catch (DetailedException ex) {
			// Jeżeli cokolwiek jest nie tak zaznaczamy, że lista nie jest pusta
			return false;
		} catch (SqlParseException ex) {
			// Jeżeli cokolwiek jest nie tak zaznaczamy, że lista nie jest pusta
			return false;
		}
	}

}
