/*
 * Reads the VAT rows of one receipt, chosen by PosId and ReceiptId, into a list whose items are
 * the records built by ReceiptVatRowMapper.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;
import unnamed.SqlParseException;

public class ReceiptVatDao {
	
	public static ValueList3 readVatTotals(Integer posId, Integer receiptId, DbConnection conn, boolean closeConnection) throws DataException, SqlParseException {
		StructValue result = new StructValue(DataType4.STRUCT);
		ArrayList<Object> values = new ArrayList<Object>();
		values.add(SqlDbQueries.paramInteger("PosId", posId));
		values.add(SqlDbQueries.paramInteger("ReceiptId", receiptId));
		
		// closeConnection is handed to openRowIterator, so closing the connection is left to that
		// call rather than done here. A receipt with no rows gives an empty list.
		RefreshableView iterator = SqlDbQueries.openRowIterator(conn,selectVatSql(), values, new ReceiptVatRowMapper(), closeConnection);
		try {
			while (iterator.next()) {
				result.add( iterator.getModel());
			}
		} finally {
			// The iterator is released once reading ends, whether normally or by an exception.
			iterator.close();
		}
		return result;
	}

	private static String selectVatSql() {
		StringBuffer selectVatSql = new StringBuffer();
		selectVatSql.append("SELECT * FROM ReceiptVat WHERE ReceiptVat.ReceiptId=:ReceiptId AND ReceiptVat.PosId=:PosId");
		return selectVatSql.toString();
	}	

}
