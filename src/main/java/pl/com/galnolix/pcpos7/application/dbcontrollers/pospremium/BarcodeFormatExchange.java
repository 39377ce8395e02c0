/*
 * Synchronizes barcode format records between two databases by plugging BarcodeFormatDbController
 * queries into the base exchange. The sync direction picks the source side: compareRecord counts
 * rows changed since a given time on it, openCursorByKey reads them, and importRecords writes a
 * batch into the target connection it is handed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import unnamed.DataException;
import unnamed.CauseWrappedException;

/**
 * Wymiana formatów kodów kreskowych
 */
class BarcodeFormatExchange extends PosPremiumDataExchange {
	
	// Synchronizator
	final PosPremiumSynchronizer context;

	/*
	 * (non-Javadoc)
	 * @see pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumExchanger#getType()
	 */
	public DbObjectType2 getType() { return DbObjectType2.BARCODE_FORMAT; }

	BarcodeFormatExchange(PosPremiumSynchronizer owner, PosPremiumConnection primaryDb, PosPremiumConnection secondaryDb, SyncDirection direction, String keyName, String columnName, int limit) {
		// BarcodeFormat becomes the type name under which the base class stores and reads update
		// times.
		super(owner, primaryDb, secondaryDb, direction, keyName, columnName, limit, "BarcodeFormat");
		this.context = owner;
	}

	@Override
	public int compareRecord(CalendarDate t) throws DetailedException {
		// Passing isRemoteToLocal() selects the secondary connection as the source for
		// REMOTE_TO_LOCAL and the primary one otherwise.
		return BarcodeFormatDbController.countSinceLastUpdate(getConnection(isRemoteToLocal()), t);
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate t) throws DetailedException {
		return BarcodeFormatDbController.readSinceLastUpdate(getConnection(isRemoteToLocal()), t);
	}

	public void importRecords(FieldAccessor records, DbConnection targetDb, DatabaseUpdateMode updateMode)
			throws DetailedException, DataException, CauseWrappedException {
		
		// The server name is taken from the side opposite the source, that is, the target side.
		BarcodeFormatDbController.write(records, 																// Dane
										targetDb, 																// Połączenie JDBC
										getServerName(!isRemoteToLocal()), 										// Nazwa serwera
										updateMode, 															// Tryb aktualizacji
										isMsSqlServer(),
										false);																	// Linia poleceń																	
	}

	public boolean isEmpty() {
		try {
			// Counting from epoch millis 0 covers every row on the target side, so this is true
			// only when the target holds none; a DetailedException reports not empty.
			return BarcodeFormatDbController.countSinceLastUpdate(getConnection(!isRemoteToLocal()),
							DateFactory.fromMillis(0)) == 0;
		} catch (DetailedException ex) {
			// Jeżeli cokolwiek jest nie tak zaznaczamy, że lista nie jest pusta
			return false;
		}
	}

}
