/*
 * Folds the rows of categories left-joined to their parameters into one record per category:
 * KatId, Nazwa and a table of parameter entries. startsNewGroup compares adjacent rows by KatId,
 * and collectGroup builds one record from a buffered run of rows. Grouping depends on the query
 * ordering rows by KatId; rows of one category that are not adjacent would form separate groups.
 */
package unnamed;

import java.util.ArrayList;

class CategoryMapper implements GroupingTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        // kolumny docelowego zbioru
        Row ds = DataUtils.newBuilder();
        ds.putColumn("KatId", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
        ds.putColumn("KatParam", new ColumnDescriptor4(2, DataType4.TABLE));

        return ds;
    }

    @Override
    public Object[] collectGroup(Row dsSource, ArrayList vBuffer) throws DataException {
        Object[] arrTarget = new Object[3];
        StructValue table =  new StructValue(DataType4.STRUCT);
        // Id and name come from the first buffered row, since every row of a group shares them;
        // the buffer must therefore hold at least one row.
        arrTarget[0] = DataUtils.toInt(((Object[]) vBuffer.get(0))[dsSource
                                                     .getColumn("KatId").getIndex()]);
        arrTarget[1] = 
                ((Object[]) vBuffer.get(0))[dsSource.getColumn("Nazwa").getIndex()];
        for (int iRow = 0; iRow < vBuffer.size(); iRow++) {
            // A category with no parameters still yields one joined row whose ParId is null.
            // Skipping that row leaves the category with an empty table instead of an entry full
            // of nulls.
            if (((Object[]) vBuffer.get(iRow))[dsSource.getColumn("ParId").getIndex()] !=
                null) {
                Integer paid = DataUtils.toInt(((Object[]) vBuffer.get(iRow))[dsSource
                                                                        .getColumn("ParId").getIndex()]);
                Integer kolejnosclisty = (Integer) ((Object[]) vBuffer.get(iRow))[dsSource
                                                                  .getColumn("Kolejnosc").getIndex()];
                Integer wartdom = (Integer) ((Object[]) vBuffer.get(iRow))[dsSource
                                                              .getColumn("WartDom").getIndex()];                                    
                FieldStruct subTable = new FieldStruct();
                subTable.setInteger("ParId", paid);
                subTable.setInteger("Kolejnosc", kolejnosclisty); 
                subTable.setInteger("WartDom", wartdom); 
                table.add(subTable);
            }
        }
        arrTarget[2] = table;
        return arrTarget;
    }

    @Override
    public boolean startsNewGroup(Row dsSource, Object[] arrLeft, Object[] arrRight) {
        ColumnInfo3 ci = dsSource.getColumn("KatId");
        // Returns true when the KatId values differ, where a new group starts.
        if (DataUtils.toInt(arrLeft[ci.getIndex()]) != 
            DataUtils.toInt(arrRight[ci.getIndex()])) {
            return true;
        }
        return false;
    }
}
