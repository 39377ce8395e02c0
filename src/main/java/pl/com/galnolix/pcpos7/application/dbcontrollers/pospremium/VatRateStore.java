/*
 * Moves VAT rates between the local and remote POS databases through VatRateDbLib, as one
 * PosPremiumDataExchange type. Counting and change reading use getConnection(isRemoteToLocal()),
 * while importRecords and isEmpty use the opposite side. importRecords passes that side's server
 * name and the isMsSqlServer() flag to saveVatRate. Parse errors become DetailedException and
 * DatabaseException becomes CauseWrappedException, both carrying the localized message.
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

import java.util.logging.Level;
import java.util.logging.Logger;

class VatRateStore extends PosPremiumDataExchange {

	@Override
	public DbObjectType2 getType() {
		return DbObjectType2.VAT_RATE;
	}
	
	VatRateStore(PosPremiumSynchronizer owner7, PosPremiumConnection localDatabase,
			PosPremiumConnection remoteDatabase, SyncDirection direction, String typeKey, String typeAlias, int columnCount) {
		super(owner7, localDatabase, remoteDatabase, direction, typeKey, typeAlias, columnCount, "VatRate");
	}

	@Override
	public int compareRecord(CalendarDate recentScan) throws DetailedException {
		try {
			DbConnection connection = getConnection(isRemoteToLocal());
			return pl.com.galnolix.pos72db.VatRateDbLib.countVatRatesSinceLastUpdate(connection, recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public RefreshableView openCursorByKey(CalendarDate recentScan)	throws DetailedException {
		DbConnection connection = getConnection(isRemoteToLocal());
		try {
			return pl.com.galnolix.pos72db.VatRateDbLib.readVatRatesSinceLastUpdate(connection, PosPremiumDb.getSessionProvider(), false, recentScan);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void importRecords(FieldAccessor fetchedModel,
			DbConnection connection, pl.com.galnolix.pos72db.DatabaseUpdateMode synchroUpdate)
			throws DetailedException, CauseWrappedException, DataException {
		try {
			// Server name of the side opposite the reading connection.
			String settings = this.getServerName(!isRemoteToLocal());
			boolean isMsSql = this.isMsSqlServer();
			pl.com.galnolix.pos72db.VatRateDbLib.saveVatRate(fetchedModel, connection, settings, synchroUpdate, isMsSql, false);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getLocalizedMessage(), e);
		} catch (DatabaseException e) {
			// Uses a different wrapper type than the parse case above, so the two failures stay
			// distinguishable.
			throw new CauseWrappedException(e.getLocalizedMessage(), e);	
		}
	}

	@Override
	public boolean isEmpty() {
		try {
			DbConnection connection = getConnection(!isRemoteToLocal());
			// Counts from time 0, the epoch, on the opposite side, so a result of 0 means no VAT
			// rates changed since then.
			int count = pl.com.galnolix.pos72db.VatRateDbLib.countVatRatesSinceLastUpdate(connection, DateFactory.fromMillis(0L));
			return count == 0;
		} catch (DetailedException e) {
			Logger.getLogger(VatRateStore.class.getName()).log(Level.WARNING, "Unable to count VatRate records", e);
		} catch (SqlParseException e) {
			Logger.getLogger(VatRateStore.class.getName()).log(Level.WARNING, "Unable to count VatRate records", e);
		}
		
		// Reached only after a failure has been logged at WARNING, so a counting error reads as
		// not empty.
		return false;
	}
}
