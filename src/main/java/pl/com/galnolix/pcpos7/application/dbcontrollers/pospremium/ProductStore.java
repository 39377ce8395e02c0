/*
 * Moves products between the local and remote POS databases through ProductDbLib, as one
 * PosPremiumDataExchange type. Reads and counts use getConnection(isRemoteToLocal()), while
 * importRecords and isEmpty use the opposite side. importRecords passes that side's server name
 * and the isMsSqlServer() flag to writeProduct. applyRecord writes and fillRecord deletes
 * LastUpdateStore notes keyed by the record key under the inherited typeName, and openCursor lists
 * the notes for that typeName. compareRecord, openCursorByKey and readDataById call ProductDbLib
 * with no try block, so any checked failure they can raise is already a DetailedException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.DbObjectType2;
import unnamed.DeviceException4;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DbConnectionException;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

class ProductStore extends PosPremiumDataExchange {

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.PRODUCT;
	}
	
	ProductStore(PosPremiumSynchronizer owner3, PosPremiumConnection localDatabase,
			PosPremiumConnection remoteDatabase, SyncDirection direction, String typeKey, String typeAlias, int columnCount) {
		super(owner3, localDatabase, remoteDatabase, direction, typeKey, typeAlias, columnCount, "Product");
	}

	@Override
	public int compareRecord(CalendarDate recentScan) throws DetailedException {
		return ProductDbLib.productCountSinceLastUpdate(getConnection(isRemoteToLocal()), recentScan);
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate recentScan)	throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		return ProductDbLib.readProductsForExport(PosPremiumDb.getSessionProvider(), 
				connection, false, recentScan, null, false, null, false, null, false, true, false);
	}

	@Override
	public void importRecords(FieldAccessor fetchedModel,
			DbConnection connection, pl.com.galnolix.pos72db.DatabaseUpdateMode synchroUpdate)
			throws DetailedException, CauseWrappedException, DeviceException4, DataException {
		try {
			// Server name of the side opposite the reading connection, found with the negated
			// direction flag.
			String settings = this.getServerName(!isRemoteToLocal());
			boolean isMsSql = this.isMsSqlServer();
			ProductDbLib.writeProduct(fetchedModel, connection, settings, synchroUpdate, isMsSql, PosPremiumDb.getSessionProvider(), false);
		} catch (DbConnectionException e) {
			// DbConnectionException becomes CauseWrappedException and SqlParseException becomes
			// DetailedException, so callers can tell the two failures apart.
			throw new CauseWrappedException(e.getMessage(), e);	
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public FieldAccessor readDataById(Value2 keyOfRecord) throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		return ProductDbLib.productReadById(PosPremiumDb.getSessionProvider(), keyOfRecord, connection,
				false, null, null, false, true, null, false);
	}

	@Override
	public void applyRecord(DbConnection connection, FieldAccessor fetchedModel) throws DetailedException, DataException {
		// The key goes into the note as its toString text; fillRecord deletes by the same text, so
		// the two pair up only when given the same key.
		Value2 keyOfRecord = fetchedModel.getValue(keyName);
		try {
			pl.com.galnolix.pos72db.LastUpdateStore.writeNote(connection, typeName, keyOfRecord.toString(), false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public void fillRecord(DbConnection connection, Value2 keyOfRecord) throws DetailedException, DataException {
		try {
			// Counterpart of applyRecord: removes the note written for this key under typeName.
			pl.com.galnolix.pos72db.LastUpdateStore.deleteNote(connection, typeName, keyOfRecord.toString(), false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursor(DbConnection connection)
			throws DetailedException, DataException {
		try {
			return pl.com.galnolix.pos72db.LastUpdateStore.queryNoteValue(connection, typeName, false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isEmpty() {
		try {
			// Counts from time 0, the epoch, on the opposite side, so a result of 0 means no
			// products changed since then.
			int count = ProductDbLib.productCountSinceLastUpdate(getConnection(!isRemoteToLocal()), DateFactory.fromMillis(0L));
			return count == 0;
		} catch (DetailedException e) {
		}
		
		// Also reached when counting throws DetailedException, which is swallowed without logging,
		// so a failure reads as not empty.
		return false;
	}
}
