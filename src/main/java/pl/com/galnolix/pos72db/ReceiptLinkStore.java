/*
 * Records a link between two receipts by inserting one row into ReceiptToReceipt, with each
 * receipt given by its POS and receipt ids plus a link type.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class ReceiptLinkStore {

    private static String insertSql() {
        return "INSERT INTO ReceiptToReceipt(ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (:ReceiptId,:PosId,:ReceiptId2,:PosId2,:Type)";
    }

    /**
     * idFactory splits each receipt identifier into ints. Element 0 fills the POS column and
     * element 1 the receipt column, so each split must yield at least two values.
     */
    public static void saveReceiptLink(Value2 receiptId, Value2 linkedReceiptId,
            int type, DbConnection conn, final UdrIdFactory idFactory
    )
            throws SqlParseException, DataException {
        ArrayList parameters = new ArrayList();
        int[] ids = idFactory.getIntArray(receiptId);
        parameters.add(SqlDbQueries.paramInt("PosId", ids[0]));
        parameters.add(SqlDbQueries.paramInt("ReceiptId", ids[1]));
        ids = idFactory.getIntArray(linkedReceiptId);
        parameters.add(SqlDbQueries.paramInt("PosId2", ids[0]));
        parameters.add(SqlDbQueries.paramInt("ReceiptId2", ids[1]));
        parameters.add(SqlDbQueries.paramInt("Type", type));
        SqlDbQueries.executeWrite(conn, ReceiptLinkStore.insertSql(), parameters, "", false);
    }
}
