/*
 * Moves unit names between the local and remote POS databases through UnitNameDb, as one
 * PosPremiumDataExchange type. Counting and change reading use getConnection(isRemoteToLocal()),
 * while importRecords and isEmpty work on the opposite side. importRecords passes that side's
 * server name and the isMsSqlServer() flag to writeUnitName. Every wrapped exception carries
 * getLocalizedMessage() rather than getMessage().
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.DbObjectType2;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.RefreshableView;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

class UnitNameStore extends PosPremiumDataExchange {

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.UNIT_NAME;
	}
	
	UnitNameStore(PosPremiumSynchronizer owner6, PosPremiumConnection localDatabase,
			PosPremiumConnection remoteDatabase, SyncDirection direction, String typeKey, String typeAlias, int columnCount) {
		super(owner6, localDatabase, remoteDatabase, direction, typeKey, typeAlias, columnCount, "UnitName");
	}

	@Override
	public int compareRecord(CalendarDate recentScan) throws DetailedException {
		try {
			// Counts unit names changed since recentScan on the reading side.
			return pl.com.galnolix.pos72db.UnitNameDb.countSinceLastUpdate(getConnection(isRemoteToLocal()), recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate recentScan)	throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		try {
			return pl.com.galnolix.pos72db.UnitNameDb.readChangedSince(connection, PosPremiumDb.getSessionProvider(), false, recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void importRecords(FieldAccessor fetchedModel,
			DbConnection connection, pl.com.galnolix.pos72db.DatabaseUpdateMode synchroUpdate)
			throws DetailedException, CauseWrappedException, DataException {
		try {
			// Server name of the side opposite the reading connection, found with the negated
			// direction flag.
			String settings = this.getServerName(!isRemoteToLocal());
			boolean isMsSql = this.isMsSqlServer();
			pl.com.galnolix.pos72db.UnitNameDb.writeUnitName(fetchedModel, connection, settings, synchroUpdate, isMsSql, false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		} catch (DatabaseException e) {
			// DatabaseException is kept apart from parse errors by wrapping it in
			// CauseWrappedException.
			throw new CauseWrappedException(e.getLocalizedMessage(), e);	
		}
	}

	@Override
	public boolean isEmpty() {
		try {
			DbConnection connection = getConnection(!isRemoteToLocal());
			// Counts from time 0, the epoch, so a result of 0 means no unit names changed since
			// then.
			int count = pl.com.galnolix.pos72db.UnitNameDb.countSinceLastUpdate(connection, DateFactory.fromMillis(0L));
			return count == 0;
		} catch (DetailedException e) {
		} catch (SqlParseException e) {
		}
		
		// Reached when counting throws; both exceptions are swallowed without logging, so a
		// failure reads as not empty.
		return false;
	}
}
