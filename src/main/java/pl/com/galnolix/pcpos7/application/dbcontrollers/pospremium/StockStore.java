/*
 * Moves stock quantities between the local and remote POS databases through StockDb, as one
 * PosPremiumDataExchange type. Counting, change reading and isEmpty all use
 * getConnection(isRemoteToLocal()), and importRecords writes each fetched model into the
 * connection it is given. SQL parse failures become DetailedException.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DetailedException;
import unnamed.DbObjectType2;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;

class StockStore extends PosPremiumDataExchange {

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.STOCK;
	}
	
	StockStore(PosPremiumSynchronizer owner5, PosPremiumConnection localDatabase,
			PosPremiumConnection remoteDatabase, SyncDirection direction, String typeKey, String typeAlias, int columnCount) {
		super(owner5, localDatabase, remoteDatabase, direction, typeKey, typeAlias, columnCount, "Stock");
	}

	@Override
	public int compareRecord(CalendarDate recentScan) throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		try {
			return pl.com.galnolix.pos72db.StockDb.countStockSinceLastUpdate(connection, recentScan, false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate recentScan)	throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		try {
			return pl.com.galnolix.pos72db.StockDb.selectStockSinceLastUpdate(connection, recentScan,
					PosPremiumDb.getSessionProvider(), true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public void importRecords(FieldAccessor fetchedModel,
			DbConnection connection, pl.com.galnolix.pos72db.DatabaseUpdateMode synchroUpdate)
			throws DetailedException {
		try {
			pl.com.galnolix.pos72db.StockDb.writeQuantityToStock(fetchedModel, connection, PosPremiumDb.getSessionProvider(), "", false, false);
		} catch (SqlParseException e) {
			e.printStackTrace();
			// Here the new exception's message is the SQL state code, not the parse error's text,
			// while the data failure below keeps its message.
			throw new DetailedException(e.getSqlState(), e);
		} catch (DataException e) {
			e.printStackTrace();
			throw new DetailedException(e.getMessage(), e);
		}
	}

	@Override
	public boolean isEmpty() {
		try {
			DbConnection connection = getConnection(isRemoteToLocal());
			// Counts from time 0, the epoch, on the same side compareRecord uses, so a result of 0
			// means no stock rows changed since then.
			int count = pl.com.galnolix.pos72db.StockDb.countStockSinceLastUpdate(connection, DateFactory.fromMillis(0L), false);
			return count == 0;
		} catch (DetailedException e) {
		} catch (SqlParseException e) {
		}
		
		// Reached when counting throws either exception; both are swallowed without logging, so a
		// failure reads as not empty.
		return false;
	}
}
