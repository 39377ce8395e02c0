/*
 * Copies operators, operator shifts, operator sessions, POS terminals and POS groups from a source
 * connection to a destination connection, and drives a full database copy or recovery through a
 * controller. Each copy method walks a RefreshableView from the source row by row and hands each
 * row to a writer on the destination. It closes the destination connection in finally when asked,
 * whether the copy succeeds or fails. Shift and session copies start from the latest value already
 * in the destination. POS and group copies skip rows according to hasNewerRecord. recoverDatabase
 * and copyDatabase both first delete all stored updates on the day queue's resource.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.DatabaseUpdateMode;
import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.LastUpdateStore;
import pl.com.galnolix.pos72db.OperatorDao;
import pl.com.galnolix.pos72db.PosDataAccess;

import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.DatabaseType;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.PosPremiumException;
import unnamed.ReceiptRecordType;
import unnamed.RequestException;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.SynchronizeDoc;
import unnamed.Value2;
import unnamed.RefreshableView;
import unnamed.DataException;

public class DatabaseCopier {

	
	/**
	 * Copies every operator row from srcConn into destConn in REGENERATEDATABASE mode.
	 * SqlParseException becomes DetailedException and DatabaseException becomes
	 * CauseWrappedException, each keeping the original as its cause.
	 */
	static void copyItems(DbConnection srcConn, DbConnection destConn, String tag, boolean performUpdate,  boolean closeDestConn) throws DetailedException, CauseWrappedException, DataException {
		try {
			RefreshableView model = OperatorDbController.listOperators(srcConn, false, false);
			while (model.next()) {
				FieldAccessor row = model.getModel();
				OperatorDao.writeOperator(destConn, row, tag, DatabaseUpdateMode.REGENERATEDATABASE, performUpdate, false);
			}
			// The view is closed only after the loop ends normally; when a write throws, control
			// goes straight to the finally block.
			model.close();
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		} catch (DatabaseException e) {
			throw new CauseWrappedException(e.getMessage(), e);
		}finally{
			// When closeDestConn is false the caller keeps ownership of destConn and must close it
			// itself.
			if(closeDestConn){
				destConn.close();
			}
		}
	}

	static void copyReceipts(DbConnection srcConn, DbConnection destConn, String tag, boolean performUpdate, boolean closeDestConn) throws DetailedException, CauseWrappedException, SqlParseException, DataException {
		try {
			// Reads the latest shift start already stored in the destination and lists only source
			// shifts since that value, so a repeated copy does not resend older shifts.
			Value2 lastShift = OperatorShiftDb.readLastShiftStart(destConn, false);
			RefreshableView model = OperatorShiftDb.listShiftsSince(srcConn, lastShift, false);
			while (model.next()) {
				FieldAccessor row = model.getModel();
				OperatorShiftDb.saveOperatorShift(destConn, row, performUpdate, false, false);
			}
			model.close();
		}finally{
			if(closeDestConn){
				destConn.close();
			}
		}
	}

	static void copyReceiptLines(DbConnection srcConn, DbConnection destConn, String tag, boolean performUpdate, boolean closeDestConn) throws DetailedException, CauseWrappedException, SqlParseException, DataException {
		try {
			// Same scheme as copyReceipts, but driven by the last session logon in the destination
			// and copying operator sessions.
			Value2 lastSession = OperatorShiftDb.readLastSessionLogon(destConn, false);
			RefreshableView model = OperatorShiftDb.listSessionsSince(srcConn, lastSession, false);
			while (model.next()) {
				FieldAccessor row = model.getModel();
				OperatorShiftDb.saveOperatorSession(destConn, row, performUpdate, false, false);
			}
			model.close();
		}finally{
			if(closeDestConn){
				destConn.close();
			}
		}
	}

	static void copyPosTerminals(DbConnection srcConn, DbConnection destConn, String tag, boolean performUpdate,  boolean closeDestConn) throws SqlParseException, DatabaseException, DataException, DetailedException {
		try {
			RefreshableView model = PosDataAccess.listPos(srcConn, false, false, false);
			while (model.next()) {
				FieldAccessor row = model.getModel();
				ArrayList params = new ArrayList();
				// Parameter 1 is the row's PrinterId converted to an int and bound to the PosId
				// placeholder. Parameter 2 is the row's LastUpdate, so the query only matches a
				// destination row with a strictly later LastUpdate.
				params.add(DbFactory.createParam(1, PosPremiumDb.getSessionProvider().getIntValue(row.getValue("PrinterId"))));
				params.add(DbFactory.createParam(2, row.getDate("LastUpdate")));							
				// The row is written only when hasNewerRecord returns false, which happens only if
				// its readStruct call throws SqlParseException.
				if(!hasNewerRecord(destConn, "SELECT 1 FROM Pos WHERE PosId= ? AND LastUpdate > ? ", params, false)){
					PosDataAccess.writePos(destConn, row, tag, DatabaseUpdateMode.REGENERATEDATABASE, performUpdate, false);
				}
			}
			model.close();
		}finally{
			if(closeDestConn) destConn.close();
		}
	}

	static void copyPosGroups(DbConnection srcConn, DbConnection destConn, String tag, boolean performUpdate,  boolean closeDestConn) throws DetailedException, CauseWrappedException, DataException, SqlParseException {
		try {
			RefreshableView model = PosGroupConfigDao.posGroupsRead(srcConn, false, false);
			while (model.next()) {
				FieldAccessor row = model.getModel();
				ArrayList params = new ArrayList();
				// Same pattern as copyPosTerminals, keyed by PosGroupId against the PosGroup
				// table.
				params.add(DbFactory.createParam(1, PosPremiumDb.getSessionProvider().getIntValue(row.getValue("PosGroupId"))));
				params.add(DbFactory.createParam(2, row.getDate("LastUpdate")));							
				if(!hasNewerRecord(destConn, "SELECT 1 FROM PosGroup WHERE PosGroupId= ? AND LastUpdate > ? ", params, false)){
					PosGroupConfigDao.posGroupWrite(destConn, row, tag, DatabaseUpdateMode.REGENERATEDATABASE, performUpdate, false);
				}
			}
			model.close();
		}finally{
			if(closeDestConn) destConn.close();
		}
	}


	/**
	 * Runs statement with params through DbFactory.readStruct and discards what it reads. Returns
	 * true when the call completes and false when it throws SqlParseException; a DataException
	 * propagates to the caller. raiseEx is passed straight through to readStruct.
	 */
	static boolean hasNewerRecord(DbConnection conn, String statement, ArrayList params, boolean raiseEx) throws DataException {
		try{
			DbFactory.readStruct(conn, statement, params, (RowTransformer)null, "Blad podczas sprawdzania czy jest mlodszy", raiseEx);
			return true;
		}catch(SqlParseException e){
			return false;
		}
	}


	/**
	 * Clears all stored updates on the day queue, then, when progress is given, runs a regenerate
	 * synchronizer on a background thread. The caller blocks on progress.await until completion.
	 * With a null progress only the clearing step runs.
	 */
	static void recoverDatabase(final AwaitableProgress progress, PosPremiumDbController3 controller, Value2 backupPosId)  throws DetailedException{
		try {
			LastUpdateStore.deleteAllUpdates(controller.getDayQueue().acquireResource(), true);
		} catch (SqlParseException e) {
			throw new DetailedException("Operacja przerwana", e);
		}
		if(progress != null){
			PosPremiumSynchronizer t = PosPremiumSynchronizer.createRegenerateSync(controller, false, progress, backupPosId);
			Thread th = new Thread(t, "Odzyskiwanie danych");
			// The worker thread runs one step below normal priority.
			th.setPriority(Thread.NORM_PRIORITY - 1);
			th.start();
			try {
				progress.await();
			} catch (RequestException e) {
				// A RequestException from await becomes DetailedException without the original
				// cause attached.
				throw new DetailedException("Operacja przerwana");
			}
			// lastError is read once await returns, so an error recorded by the worker is rethrown
			// on the calling thread.
			if(t.lastError != null) throw t.lastError;
		}
	}

	/**
	 * Clears stored updates on the day queue, runs document and receipt fiscal report
	 * synchronization between the local and day resources, then copies config rows. Each step
	 * reacquires its resources from the controller's queues.
	 */
	static void copyDatabase(PosPremiumDbController3 controller, String tag, boolean performUpdate, boolean includeConfig, boolean regenerate) throws PosPremiumException, DetailedException{

		boolean previousSqlite = false;
		boolean remoteSqlite = false;

		// previousSqlite is set only for a POSTGRESQL backup queue and remoteSqlite only for
		// MS_SQL_SERVER. Any other type leaves both false, and both flags are handed to
		// SynchronizeDoc.
		if (controller.getBackupQueue().getDbType() == DatabaseType.POSTGRESQL) {
				previousSqlite = true;
		}
		if (controller.getBackupQueue().getDbType() == DatabaseType.MS_SQL_SERVER) {
			remoteSqlite = true;
		}

		Value2 serverId;
		// serverId is the current operator when the controller is remote-ready, otherwise the
		// current location. Only document synchronization receives it.
		if(controller.isRemoteReady()){
			serverId = controller.getCurrentOperator();
		}else{
			serverId = controller.getCurrentLocation();
		}
		try {
			LastUpdateStore.deleteAllUpdates(controller.getDayQueue().acquireResource(), true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}
		// Document sync runs first, then fiscal reports, then config is copied from day to local.
		// Any SqlParseException in the config step becomes DetailedException.
		SynchronizeDoc.synchronize(controller.getLocalQueue().acquireResource(), controller.getDayQueue().acquireResource(), serverId, controller.getCurrentLocation(), PosPremiumDb.getSessionProvider(), previousSqlite, remoteSqlite, true, false, regenerate);
		SynchronizeDoc.synchronizeFiscalReport(controller.getLocalQueue().acquireResource(), controller.getDayQueue().acquireResource(), ReceiptRecordType.RECEIPT, PosPremiumDb.getSessionProvider(), previousSqlite, remoteSqlite, true);
		
		try {
			DocFormatConfig.copyConfigFromRemote(controller.getDayQueue().acquireResource(), controller.getLocalQueue().acquireResource(), true, true);
			DocFormatConfig.copyAllConfigRows(controller.getDayQueue().acquireResource(), controller.getLocalQueue().acquireResource(), true, true);
		} catch (SqlParseException e) {
			throw new DetailedException(e.getMessage(), e);
		}

	}
	
}
