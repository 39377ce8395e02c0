/*
 * Moves product groups between the local and remote POS databases through ProductGroupDao, as one
 * PosPremiumDataExchange type. Counting, cursor reading and single-record reads go through
 * getConnection(isRemoteToLocal()). importRecords picks its SQL dialect from the database on the
 * opposite side, getDatabaseTypeOf(!isRemoteToLocal()), and isEmpty also counts on that opposite
 * side. applyRecord and openCursor both pass the inherited typeName to LastUpdateStore, so they
 * address the same set of notes. SqlParseException from the DAO is rewrapped, so callers see
 * DetailedException or DeviceException4 with the original message.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.DbObjectType2;
import unnamed.DeviceException4;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.RefreshableView;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.DataException;

import java.util.logging.Level;
import java.util.logging.Logger;

class ProductGroupStore extends PosPremiumDataExchange {
	
	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.PRODUCT_GROUP;
	}
	
	ProductGroupStore(PosPremiumSynchronizer owner4, PosPremiumConnection localDatabase,
			PosPremiumConnection remoteDatabase, SyncDirection direction, String typeKey, String typeAlias, int columnCount) {
		// "ProductGroup" is handed to the base class after the caller's type key, alias and column
		// count; each sibling store passes its own name in the same position.
		super(owner4, localDatabase, remoteDatabase, direction, typeKey, typeAlias, columnCount, "ProductGroup");
	}

	@Override
	public int compareRecord(CalendarDate recentScan) throws DetailedException {
		// The count is of rows changed since recentScan on the isRemoteToLocal() side; a parse
		// failure is rewrapped with its message kept.
		try {
			DbConnection connection = getConnection(isRemoteToLocal());
			return pl.com.galnolix.pos72db.ProductGroupDao.countSinceLastUpdate(connection, recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public FieldAccessor readDataById(Value2 keyOfRecord) throws DetailedException {
		// Catches Throwable rather than one SQL type, so runtime exceptions and Errors also reach
		// the caller as DetailedException.
		try {
			DbConnection connection = getConnection(isRemoteToLocal());
			return pl.com.galnolix.pos72db.ProductGroupDao.readById(PosPremiumDb.getSessionProvider(), keyOfRecord, connection, true);
		} catch (Throwable e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate recentScan)	throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		try {
			return pl.com.galnolix.pos72db.ProductGroupDao.readSinceLastUpdate(PosPremiumDb.getSessionProvider(), 
					connection, false, recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public void importRecords(FieldAccessor fetchedModel,
			DbConnection connection, pl.com.galnolix.pos72db.DatabaseUpdateMode synchroUpdate)
			throws DetailedException, DeviceException4 {
		try {
			// True for every database type except POSTGRESQL: a PostgreSQL database gives false,
			// and any other type gives true. The type comes from the side opposite the reading
			// connection.
			boolean isMsSql = getDatabaseTypeOf(!isRemoteToLocal()) == DatabaseType.POSTGRESQL ? false : true;
			pl.com.galnolix.pos72db.ProductGroupDao.writeGroup(fetchedModel, connection, isMsSql, synchroUpdate, false);
		} catch (SqlParseException e) {
			// Here SqlParseException maps to DeviceException4 and DatabaseException to
			// DetailedException, the opposite pairing from ProductStore.
			throw new DeviceException4(e.getMessage(), e);
		} catch (DatabaseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isEmpty() {
		try {
			DbConnection connection = getConnection(!isRemoteToLocal());
			// Passing time 0, the epoch, as the scan start counts every row changed since then, so
			// a result of 0 means no product groups.
			int count = pl.com.galnolix.pos72db.ProductGroupDao.countSinceLastUpdate(connection, DateFactory.fromMillis(0L));
			return count == 0;
		} catch (DetailedException e) {
			Logger.getLogger(ProductGroupStore.class.getName()).log(Level.WARNING, "Could not count product groups", e);
		} catch (SqlParseException e) {
			Logger.getLogger(ProductGroupStore.class.getName()).log(Level.WARNING, "Could not count product groups", e);
		}
		
		// Reached only after a logged failure, so a counting error is reported as not empty.
		return false;
	}

	@Override
	public void applyRecord(DbConnection connection, FieldAccessor fetchedModel) throws DetailedException, DataException {
		// keyName and typeName are inherited; the key is stored in its toString form, so a key of
		// 42 is filed as the text "42".
		Value2 keyOfRecord = fetchedModel.getValue(keyName);
		try {
			pl.com.galnolix.pos72db.LastUpdateStore.writeNote(connection, typeName, keyOfRecord.toString(), false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursor(DbConnection connection)
			throws DetailedException, DataException {
		try {
			// Lists the notes for the same typeName that applyRecord writes under.
			return pl.com.galnolix.pos72db.LastUpdateStore.queryNoteValue(connection, typeName, false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}
}
