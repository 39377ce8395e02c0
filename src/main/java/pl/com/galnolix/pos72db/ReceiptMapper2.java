/*
 * Turns each receipt source row into a ten-column row that includes a table of the receipt's item
 * lines read from the database. mapColumns declares the output layout and transform fills an array
 * using the same indexes, so the two must stay in step. Each transform call runs one item query
 * over the connection given to the constructor, joining items to product and product group names.
 * Only items with IsStorno = 0 are included, in ReceiptItemId order.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;

class ReceiptMapper2 implements RowTransformer {

    /**
     * Connection used by every transform call for the item query.
     */
    private DbConnection r = null;

    public ReceiptMapper2(DbConnection r) {
        this.r = r;
    }

    @Override
    public Row mapColumns(Row source) {
        // Indexes 0 to 9 here are the positions transform writes into its result array.
        Row b = DataUtils.newBuilder();
        b.putColumn("ReceiptId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
        b.putColumn("PosId", DbFactory.newColumnSpec(1, DataType4.INTEGER));
        b.putColumn("Creation", DbFactory.newColumnSpec(2, DataType4.DATE));
        b.putColumn("Docnr", DbFactory.newColumnSpec(3, DataType4.STRING));
        b.putColumn("TotalBrutto", DbFactory.newColumnSpec(4, DataType4.BIGDECIMAL));
        b.putColumn("CustomerCard", DbFactory.newColumnSpec(5, DataType4.STRING));
        b.putColumn("receipttransactionuuid", DbFactory.newColumnSpec(6, DataType4.STRING));
        b.putColumn("Receiptservicerequestid", DbFactory.newColumnSpec(7, DataType4.STRING));
        // This column holds the StructValue of item rows that transform builds.
        b.putColumn("ReceiptItem", DbFactory.newColumnSpec(8, DataType4.TABLE));
        b.putColumn("DocType", DbFactory.newColumnSpec(9, DataType4.INTEGER));
        return b;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        try {
            // The size must match the ten column specs declared in mapColumns.
            Object[] r2 = new Object[10];
            // Both ids go into the output row and also bind the item query's parameters.
            int cl1 = DataUtils.toInt(row[source.getColumn("ReceiptId").getIndex()]);
            int cl2 = DataUtils.toInt(row[source.getColumn("PosId").getIndex()]);
            r2[0] = cl1;
            r2[1] = cl2;
            // The cast requires Creation to hold a java.sql.Date; any other type throws
            // ClassCastException, which is rethrown unchanged below.
            r2[2] = (Date) row[source.getColumn("Creation").getIndex()];
            // DocNr and both id columns have no null guard, so a null value throws
            // and the row fails.
            r2[3] = row[source.getColumn("DocNr").getIndex()].toString();
            // The value goes through its string form into the number factory so that any numeric
            // type becomes a BigDecimal; a null value throws.
            r2[4] = TNumbersFactory.createNumber(row[source.getColumn("TotalBrutto").getIndex()].toString()).asBigDecimal();
            // CustomerCard is the only text column here that may be null, and it stays null in the
            // output.
            r2[5] = row[source.getColumn("CustomerCard").getIndex()] == null ? null : row[source.getColumn("CustomerCard").getIndex()].toString();
            r2[6] = row[source.getColumn("Receipttransactionuuid").getIndex()].toString();
            r2[7] = row[source.getColumn("Receiptservicerequestid").getIndex()].toString();

            StringBuilder sqlb = new StringBuilder();
            sqlb.append("SELECT ReceiptItem.ReceiptId,ReceiptItem.PosId,ReceiptItem.Quantity,ReceiptItem.totalbrutto,ReceiptItem.VatRate,ReceiptItem.Barcode,Product.Name,ProductGroup.Name as productGroupName  ");
            sqlb.append("FROM ReceiptItem ");
            sqlb.append("JOIN Product ON (Product.ProductId=ReceiptItem.ProductId) ");
            sqlb.append("JOIN ProductGroup ON (Product.GroupId=ProductGroup.GroupId) ");
            sqlb.append("WHERE ReceiptItem.ReceiptId =:dReceiptId AND ReceiptItem.PosId=:dPosId AND ReceiptItem.IsStorno = 0 ");
            // The ordering fixes the order of rows in the ReceiptItem table.
            sqlb.append("ORDER BY ReceiptItem.ReceiptItemId ");
            String sql = sqlb.toString();

            ArrayList l1 = SqlDbQueries.newParamList();
            l1.add(SqlDbQueries.paramInt("dPosId", cl2));
            l1.add(SqlDbQueries.paramInt("dReceiptId", cl1));

            RefreshableView p1 = null;
            StructValue l2 = new StructValue(DataType4.STRUCT);

            // The finally block closes the view even when reading the items fails.
            try {
                p1 = SqlDbQueries.openRowIterator(r, sql, l1, null, false);
                while (p1.next()) {
                    // Each matching row's model is added, so a receipt with no items gets an empty
                    // table rather than null.
                    l2.add(p1.getModel());
                }
            } catch (SqlParseException ex) {
                // A query parse failure is reported as a DataException carrying only the message.
                throw new DataException(ex.getMessage());
            } finally {
                if (p1 != null) {
                    p1.close();
                }
            }

            r2[8] = l2;
            // The output DocType column is read from the source column named Type.
            r2[9] = DataUtils.toInt(row[source.getColumn("Type").getIndex()]);

            return r2;
        } catch (Throwable ex) {
            // Any Throwable, including a checked DataException, leaves transform unchanged even
            // though the interface method declares no checked exceptions.
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so nothing is checked at run time; the
        // RuntimeException return type lets callers write throw sneakyThrow(ex) so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
