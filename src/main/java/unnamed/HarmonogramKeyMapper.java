/*
 * Collapses the rows of the schedule key query in HarmonogramQuery.selectHarmonogramRows into one
 * six-column row per HarmId.
 */
package unnamed;

import java.util.ArrayList;

class HarmonogramKeyMapper implements GroupingTransformer
{
    /**
     * Declares the six output columns and their positions; collectGroup fills its result in the
     * same order.
     */
    @Override
    public Row mapColumns(Row r) {
        Row r1 = DataUtils.newBuilder();
        r1.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.INTEGER));
        r1.putColumn("Shops", new ColumnDescriptor4(1, DataType4.STRING));
        r1.putColumn("Zmiana", new ColumnDescriptor4(2, DataType4.DATE));
        r1.putColumn("Aktywny", new ColumnDescriptor4(3, DataType4.INTEGER));
        r1.putColumn("WaznyDo", new ColumnDescriptor4(4, DataType4.DATE));
        r1.putColumn("HarmTyp", new ColumnDescriptor4(5, DataType4.INTEGER));
        return r1;
    }

    /**
     * Every value is taken from the group's first row only, so any differences between later rows
     * with the same HarmId are lost. HarmId is normalised to an int.
     */
    @Override
    public Object[] collectGroup(Row r, ArrayList nestedRows) {
        Object[] res = new Object[6];
        res[0] = DataUtils.toInt(((Object[]) nestedRows.get(0))[r.getColumn("HarmId").getIndex()]);
        res[1] = ((Object[]) nestedRows.get(0))[r.getColumn("Shops").getIndex()];
        res[2] = ((Object[]) nestedRows.get(0))[r.getColumn("Zmiana").getIndex()];
        res[3] = ((Object[]) nestedRows.get(0))[r.getColumn("Aktywny").getIndex()];
        res[4] = ((Object[]) nestedRows.get(0))[r.getColumn("WaznyDo").getIndex()];
        res[5] = ((Object[]) nestedRows.get(0))[r.getColumn("HarmTyp").getIndex()];
        return res;
    }

    /**
     * A group ends when HarmId changes between adjacent rows. The rows must therefore arrive
     * sorted by HarmId, which the key query's order by Id provides.
     */
    @Override
    public boolean startsNewGroup(Row r, Object[] priorRow, Object[] row) {
        ColumnInfo3 col = r.getColumn("HarmId");
        if (DataUtils.toInt(priorRow[col.getIndex()]) != DataUtils.toInt(row[col.getIndex()])) {
            return true;
        }
        return false;
    }
}
