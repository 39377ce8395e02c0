/*
 * Loads one receipt for export: the receipt header as a single record and its items as a view,
 * both limited to the receipt named by the given id. The id is split into a POS number and a
 * receipt number. The same parameter list is bound to both statements, and the two results are
 * wrapped in a ReceiptQueryResult. Any failure is rethrown as DataExchangeException, and the
 * connection is closed afterwards only when the caller asks for it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.DataExchangeException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldStruct;
import unnamed.RecordPair;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.Value2;
import unnamed.CalendarDate;
import unnamed.SqlParseException;

class ReceiptQueries {

    private static Set mainKeyColumns = new HashSet<String>(Arrays.asList("MainPosId", "MainReceiptId", "MainReceiptItemId",
            "ExtPosId", "ExtReceiptId", "ExtReceiptItemId"));
    /**
     * Passed as the key columns both to readSimpleRecord for the header and to DataUtils.project
     * for the items.
     */
    private static Set keyColumns = new HashSet<String>(Arrays.asList("PosId", "ReceiptId", "ReceiptItemId", "ProductId"));

    static RecordPair openReceiptQuery(Value2 id, CalendarDate from,
            CalendarDate until, DbConnection connection, boolean closeConnection)
            throws DataExchangeException {

        try {
            // The session provider turns the id into an int array: the first element is the POS id
            // and the second is the receipt id. An array shorter than two elements throws, and
            // that exception surfaces as DataExchangeException.
            int[] ids = PosPremiumDb.getSessionProvider().getIntArray(id);
            final int posId = ids[0];
            final int receiptId = ids[1];

            FieldStruct receipt = SqlDbQueries.readSimpleRecord(keyColumns, true,
                    receiptSql(), buildParams(posId, receiptId, from, until),
                    connection, false);
            //Odnosi sie do jekiego documentu nalezy ten lot

            RefreshableView receiptItems = SqlDbQueries.openRowIterator(connection, receiptItemSql(),
                            buildParams(posId, receiptId, from, until), (RowTransformer) null, false);
            // The item view is passed through DataUtils.project with the same key columns used for
            // the header record.
            RefreshableView receiptView = DataUtils.project(receiptItems, keyColumns, true);
            
            return new ReceiptQueryResult(receipt, receiptView);
        } catch (Exception ex) {
            throw new DataExchangeException(ex.getMessage(), ex);
        } finally {
            // Runs on both the normal and the failing path, so the connection is closed whenever
            // closeConnection is true.
            if (closeConnection) {
                connection.close();
            }
        }
    }

    private static ArrayList buildParams(final int posId,
            final int receiptId, CalendarDate from, CalendarDate until) throws SqlParseException {

        ArrayList params = SqlDbQueries.newParamList();

        // All four parameters are supplied to both statements, although the header query refers
        // only to the POS and receipt ids.
        params.add(SqlDbQueries.paramInt("PosId", posId));
        params.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
        params.add(SqlDbQueries.paramDateTime("from", from));
        params.add(SqlDbQueries.paramDateTime("until", until));
        return params;
    }

    private static String receiptSql() {
        return "SELECT * FROM Receipt WHERE ReceiptId = :receiptid AND PosId = :posid";
    }

    private static String receiptItemSql() {
        // Items are joined to Lot on the receipt's main key and to Product. They are kept only
        // when the lot's LastUpdate lies between from and until inclusive, and sorted by that
        // time. An item with several matching lots appears once per lot.
        return "SELECT RI.*, L.LastUpdate AS LotLastUpdate, P.ExternalId as ProductExtId FROM ReceiptItem RI JOIN Lot L ON (RI.ReceiptId=L.MainReceiptId AND RI.PosId=L.MainPosId AND RI.ReceiptItemId=L.MainReceiptItemId) "
                + "JOIN Product P ON (P.ProductId=RI.ProductId) "
                + "WHERE RI.ReceiptId = :receiptid AND RI.PosId = :posid AND L.LastUpdate >= :from AND L.LastUpdate <= :until ORDER BY LotLastUpdate ";
    }

}
