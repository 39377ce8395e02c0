/*
 * Folds parameter rows joined to their values into one record per parameter: CategoryId from
 * PPARID, Name from PNAZWA, and a CategoryValues table whose entries take CategoryValueId from
 * WWARTOSC and Name from WTEKST. startsNewGroup starts a new group wherever PPARID changes between
 * adjacent rows, so it relies on the query's ORDER BY P.ParID.
 */
package unnamed;

import java.util.ArrayList;

class CategoryValueMapper implements GroupingTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        // kolumny docelowego zbioru
        Row ds = DataUtils.newBuilder();
        ds.putColumn("CategoryId", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
        ds.putColumn("CategoryValues", new ColumnDescriptor4(2, DataType4.TABLE));

        return ds;
    }


    @Override
    public Object[] collectGroup(Row dsSource, ArrayList vBuffer) throws DataException {
        Object[] arrTarget = new Object[3];
        StructValue table =  new StructValue(DataType4.STRUCT);
        // The id and name come from the first buffered row, because all rows in the group share
        // the same PPARID.
        arrTarget[0] = DataUtils.toInt(((Object[]) vBuffer.get(0))[dsSource
                                                     .getColumn("PPARID").getIndex()]);
        arrTarget[1] = 
                ((Object[]) vBuffer.get(0))[dsSource.getColumn("PNAZWA").getIndex()];
        for (int iRow = 0; iRow < vBuffer.size(); iRow++) {
            Object wartosc = ((Object[]) vBuffer.get(iRow))[dsSource
                                            .getColumn("WWARTOSC").getIndex()];
            Object wkolejnosc = ((Object[]) vBuffer.get(iRow))[dsSource
                                         .getColumn("WKOLEJNOSCLISTY").getIndex()];
            Object wtekst = ((Object[]) vBuffer.get(iRow))[dsSource
                                            .getColumn("WTEKST").getIndex()];
            // A parameter with no values comes back from the left join as a single row whose value
            // columns are null. Requiring all three columns to be non-null leaves that parameter
            // with an empty table. A value row missing any of the three is dropped as well.
            if ((wartosc != null) && 
                (wkolejnosc != null)  && 
                (wtekst != null)) {
                FieldStruct subTable = new FieldStruct();
                subTable.setInteger("CategoryValueId", 
                                    DataUtils.toInt(((Object[]) 
                                                  vBuffer.get(iRow))[dsSource.getColumn("WWARTOSC").getIndex()]));
                // The cast requires WTEKST to arrive as a String.
                subTable.setString("Name", 
                                    new String((String) ((Object[]) 
                                                  vBuffer.get(iRow))[dsSource.getColumn("WTEKST").getIndex()]));
                table.add(subTable);
            }
        }
        arrTarget[2] = table;
        return arrTarget;
    }

    @Override
    public boolean startsNewGroup(Row dsSource, Object[] arrLeft, Object[] arrRight) {
        ColumnInfo3 ci = dsSource.getColumn("PPARID");
        if (DataUtils.toInt(arrLeft[ci.getIndex()]) != 
            DataUtils.toInt(arrRight[ci.getIndex()])) {
            return true;
        }
        return false;
    }
}
