/*
 * Records and reads the status-change history of one document, keyed by the PosId and ReceiptId
 * pair that the UdrIdFactory unpacks from a Value2 id. saveStatusChange first reads the latest
 * change and puts its NewStatus into the new row's OldStatus, so each row links to the one before
 * it. Inner calls receive false for closing, so the caller's closeConnection flag alone decides
 * whether the connection is closed, once, at the end.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.FieldAccessor;

/**
 * Data access for document status changes.
 */
public class DocStatusDao {
	
	/**
	 * Rows come back in ChangeNr order. readLastStatusChange relies on this to treat the final row
	 * as the latest change.
	 */
	private static String selectStatusChangesSql(){
		StringBuffer selectStatusChangesSql = new StringBuffer();
		selectStatusChangesSql.append("SELECT * FROM  DocStatusChange WHERE PosId=:PosId AND ReceiptId=:ReceiptId ORDER BY ChangeNr");
		return selectStatusChangesSql.toString();
	}
	
	private static String insertStatusChangeSql() {
		StringBuffer statusChangeSql = new StringBuffer();
		statusChangeSql.append("INSERT INTO DocStatusChange(PosId,ReceiptId,ChangeTime,OldStatus,NewStatus) VALUES  (:PosId,:ReceiptId,getDate(),:OldStatus,:NewStatus)");
		return statusChangeSql.toString();
	}

	public static void saveStatusChange(Value2 docId, int status,DbConnection conn, UdrIdFactory sessionProvider, String plus, boolean closeConnection) throws SqlParseException, DataException{
		try{
			FieldAccessor docStatus = readLastStatusChange(conn, docId, sessionProvider, false);
			// With no earlier change the old status is 0, so a document's first row reads 0 to its
			// new status, for example 0 to 3.
			int oldStatus = 0;
			if(docStatus != null) {
				oldStatus = docStatus.getInteger("NewStatus");
			}
			insertStatusChange(conn, docId, status, oldStatus, sessionProvider, plus, false);
		} finally {
			if(closeConnection)
				conn.close();
		}
	}

	private static void insertStatusChange(DbConnection conn,
			Value2 docId, int status,
			int oldStatus, UdrIdFactory sessionProvider, String plus, boolean closeConnection) throws SqlParseException, DataException {
		ArrayList<Object> values = new ArrayList<Object>();
		// getIntArray yields the pair as [PosId, ReceiptId], and both SQL statements bind index 0
		// and index 1 in that order.
		int[] id = sessionProvider.getIntArray(docId);
		values.add(SqlDbQueries.paramInt("PosId", id[0]));
		values.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
		values.add(SqlDbQueries.paramInt("NewStatus", status));
		values.add(SqlDbQueries.paramInt("OldStatus", oldStatus));
		SqlDbQueries.executeWrite(conn, insertStatusChangeSql(), values, plus, closeConnection);
	}

	public static FieldAccessor readLastStatusChange(DbConnection conn, Value2 docId, UdrIdFactory sessionProvider, boolean closeConnection) throws DataException, SqlParseException{
		
			try {
				ArrayList<Object> values = new ArrayList<Object>();
				
				int[] id = sessionProvider.getIntArray(docId);
				values.add(SqlDbQueries.paramInt("PosId", id[0]));
				values.add(SqlDbQueries.paramInt("ReceiptId", id[1]));
				
				RefreshableView iterator = SqlDbQueries.openRowIterator(conn, selectStatusChangesSql() ,values,
						new DocStatusRowMapper(sessionProvider), false);
				FieldAccessor result = null;
				try {
					// Every row is read but only the last is kept, so the result is the row with
					// the highest ChangeNr, or null when the document has no changes.
					while (iterator.next()) {
						result = iterator.getModel();
					}
				} finally {
					// The iterator is released whether or not the read completes.
					iterator.close();
				}
				
				return result;
			} finally{
				if (closeConnection)
					conn.close();
			}
	}
	
}
