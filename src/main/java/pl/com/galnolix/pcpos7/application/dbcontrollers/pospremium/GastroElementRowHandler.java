/*
 * Turns raw rows of the GastroElement query into ten-value records and, for each row, runs a
 * second query for its list entries, nesting them as a table. mapColumns declares the output
 * names, indexes and types, and transform fills its array in that same index order, so the two
 * must change together. The owning store supplies the list SQL, the dialect builds product
 * identifiers, and the connection runs the nested query.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.StructValue;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class GastroElementRowHandler implements RowTransformer {

    final GastroElementStore owner;

    private UdrIdFactory dialect = null;
    private DbConnection connection = null;

    GastroElementRowHandler(GastroElementStore owner, UdrIdFactory dialect, DbConnection connection) {
        this.owner = owner;
        this.dialect = dialect;
        this.connection = connection;
    }

    @Override
    public Row mapColumns(Row columns) {
        // Index 6 holds the nested GastroElementList table, which transform fills last.
        Row modelDef = DataUtils.newBuilder();

        modelDef.putColumn("GastroSetProductId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        modelDef.putColumn("Ordinal", new ColumnDescriptor4(1, DataType4.INTEGER));
        modelDef.putColumn("Type", new ColumnDescriptor4(2, DataType4.INTEGER));
        modelDef.putColumn("Price", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        modelDef.putColumn("Quantity", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        modelDef.putColumn("Name", new ColumnDescriptor4(5, DataType4.STRING));

        modelDef.putColumn("GastroElementList", new ColumnDescriptor4(6, DataType4.TABLE));

        modelDef.putColumn("LastUpdate", new ColumnDescriptor4(7, DataType4.DATE));

        modelDef.putColumn("IsDifferentPrice", new ColumnDescriptor4(8, DataType4.INTEGER));
        modelDef.putColumn("GastroElementOrdinal", new ColumnDescriptor4(9, DataType4.INTEGER));

        return modelDef;

    }

    @Override
    public Object[] transform(Row cur, Object[] data) throws DataException {
        Object[] values = new Object[10];

        // Input positions come from cur's column lookup, so the order of the source columns does
        // not matter.
        values[0] = dialect.intId(DataUtils.toInt(data[cur.getColumn("GastroSetProductId").getIndex()]));
        // Ordinal, Type, Price, Quantity and Name must be non-null, since toString is called on
        // them; only the two columns checked below may be null.
        values[1] = Integer.valueOf(data[cur.getColumn("Ordinal").getIndex()].toString());
        values[2] = Integer.valueOf(data[cur.getColumn("Type").getIndex()].toString());
        values[3] = TNumbersFactory.createNumber(data[cur.getColumn("Price").getIndex()].toString()).asBigDecimal();
        values[4] = TNumbersFactory.createNumber(data[cur.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
        values[5] = data[cur.getColumn("Name").getIndex()].toString();
        // The cast requires LastUpdate to arrive as a java.util.Date or a subclass such as
        // java.sql.Timestamp.
        values[7] = (Date) data[cur.getColumn("LastUpdate").getIndex()];
        if (data[cur.getColumn("IsDifferentPrice").getIndex()] != null) {
            values[8] = TNumbersFactory.createNumber(data[cur.getColumn("IsDifferentPrice").getIndex()].toString()).asInteger();
        } else {
            values[8] = null;
        }
        if (data[cur.getColumn("GastroElementOrdinal").getIndex()] != null) {
            values[9] = TNumbersFactory.createNumber(data[cur.getColumn("GastroElementOrdinal").getIndex()].toString()).asInteger();
        } else {
            values[9] = null;
        }

        // pozycje GastroElementList dociągane są osobnym zapytaniem dla każdego rekordu
        {
            StructValue structlist = new StructValue(DataType4.STRUCT);
            ArrayList p = new ArrayList();
            // The list query is keyed by this row's product id and Ordinal, both read back from
            // the converted values.
            p.add(SqlDbQueries.paramInteger("dGastroSetProductId", Integer.valueOf(values[0].toString())));
            p.add(SqlDbQueries.paramInteger("dOrdinal", Integer.valueOf(values[1].toString())));
            RefreshableView list0 = null;
            try {
                list0 = SqlDbQueries.openRowIterator(connection, owner.selectListSql(), p, (RowTransformer) null, false);
                while (list0.next()) {
                    structlist.add(list0.getModel());
                }
            } catch (SqlParseException ex) {
                ex.printStackTrace();
            } finally {
                // The list cursor is closed whether or not reading succeeded.
                if (list0 != null) {
                    list0.close();
                }
            }
            values[6] = structlist;
        }

        return values;
    }

}
