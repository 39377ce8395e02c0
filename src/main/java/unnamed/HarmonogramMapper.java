/*
 * Turns schedule rows joined with price rows into one row per HarmId, whose Produkty column holds
 * a nested table of price entries. getHarmonogramEntries uses it on its price query, where each
 * schedule's rows are adjacent, either because of ORDER BY or because only one HarmId is selected.
 * startsNewGroup marks where a group ends, and collectGroup builds the output row from that
 * group's rows.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

class HarmonogramMapper implements GroupingTransformer
{
    /**
     * There are twelve output columns, and the index of each must match the res slot that
     * collectGroup writes.
     */
    @Override
    public Row mapColumns(Row r) {
        Row r1 = DataUtils.newBuilder();
        r1.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.INTEGER));
        r1.putColumn("HarmTyp", new ColumnDescriptor4(1, DataType4.INTEGER));
        r1.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));
        r1.putColumn("Opcje", new ColumnDescriptor4(3, DataType4.STRING));
        r1.putColumn("Aktywny", new ColumnDescriptor4(4, DataType4.INTEGER));
        r1.putColumn("Uwzgledniony", new ColumnDescriptor4(5, DataType4.INTEGER));
        r1.putColumn("WaznyOd", new ColumnDescriptor4(6, DataType4.DATE));
        r1.putColumn("WaznyDo", new ColumnDescriptor4(7, DataType4.DATE));
        r1.putColumn("Polid", new ColumnDescriptor4(8, DataType4.INTEGER));
        r1.putColumn("CentrHarmId", new ColumnDescriptor4(9, DataType4.INTEGER));
        r1.putColumn("Produkty", new ColumnDescriptor4(10, DataType4.TABLE));
        r1.putColumn("Zmiana", new ColumnDescriptor4(11, DataType4.DATE));
        return r1;
    }

    @Override
    public Object[] collectGroup(Row r, ArrayList nestedRows) throws DataException {
        StructValue tab = new StructValue(DataType4.STRUCT);
        // Each row in the group may carry one product price. A null TowId comes from the LEFT JOIN
        // finding no price, and such rows are skipped, so a schedule without prices gets an empty
        // Produkty table.
        for (int id2 = 0; id2 < nestedRows.size(); id2++) {
            Object[] ds = (Object[]) nestedRows.get(id2);
            if (ds[columnIndex(r, "TowId")] != null) {
                FieldStruct stck = new FieldStruct();
                stck.setInteger("HarmId", Integer.valueOf(DataUtils.toInt(ds[columnIndex(r, "HarmId")])));
                stck.setInteger("TowId", Integer.valueOf(DataUtils.toInt(ds[columnIndex(r, "TowId")])));
                // Stawka is cast without a default, so a null rate stays null.
                stck.setInteger("Stawka", ((Integer) ds[columnIndex(r, "Stawka")]));
                // A missing price becomes -1 rather than null.
                stck.setBigDecimal("CenaDet", toDecimalOrMinusOne(ds[columnIndex(r, "CenaDet")]));
                stck.setBigDecimal("CenaHurt", toDecimalOrMinusOne(ds[columnIndex(r, "CenaHurt")]));
                stck.setBigDecimal("CenaDod", toDecimalOrMinusOne(ds[columnIndex(r, "CenaDod")]));
                stck.setBigDecimal("CenaNoc", toDecimalOrMinusOne(ds[columnIndex(r, "CenaNoc")]));
                stck.setBigDecimal("Cena5", toDecimalOrMinusOne(ds[columnIndex(r, "Cena5")]));
                stck.setBigDecimal("Cena6", toDecimalOrMinusOne(ds[columnIndex(r, "Cena6")]));
                stck.setBigDecimal("ProgPromocji", toDecimalOrMinusOne(ds[columnIndex(r, "ProgPromocji")]));
                // A missing CenaOtwarta becomes 0, and a missing Inne becomes an empty string.
                stck.setInteger("CenaOtwarta", Integer.valueOf(toIntOrZero(ds[columnIndex(r, "CenaOtwarta")])));
                stck.setString("Inne", toStringOrEmpty(ds[columnIndex(r, "Inne")]));
                tab.add(stck);
            }
        }
        
        Object[] res = new Object[12];
        // Schedule-level columns are read from the group's first row, because the join repeats
        // them on every row.
        res[0] = DataUtils.toInt(((Object[]) nestedRows.get(0))[r.getColumn("HarmId").getIndex()]);
        res[1] = ((Object[]) nestedRows.get(0))[r.getColumn("HarmTyp").getIndex()];
        res[2] = ((Object[]) nestedRows.get(0))[r.getColumn("Nazwa").getIndex()];
        res[3] = ((Object[]) nestedRows.get(0))[r.getColumn("Opcje").getIndex()];
        res[4] = ((Object[]) nestedRows.get(0))[r.getColumn("Aktywny").getIndex()];
        res[5] = ((Object[]) nestedRows.get(0))[r.getColumn("Uwzgledniony").getIndex()];
        res[6] = ((Object[]) nestedRows.get(0))[r.getColumn("WaznyOd").getIndex()];
        res[7] = ((Object[]) nestedRows.get(0))[r.getColumn("WaznyDo").getIndex()];
        // Polid and CentrHarmId become 0 when null, unlike the other header columns, which are
        // passed through as read.
        res[8] = toIntOrZero(((Object[]) nestedRows.get(0))[r.getColumn("Polid").getIndex()]);
        res[9] = toIntOrZero(((Object[]) nestedRows.get(0))[r.getColumn("CentrHarmId").getIndex()]);
        res[10] = tab;
        res[11] = ((Object[]) nestedRows.get(0))[r.getColumn("Zmiana").getIndex()];
        return res;
    }

    /**
     * Uses the same HarmId boundary rule as HarmonogramKeyMapper.
     */
    @Override
    public boolean startsNewGroup(Row r, Object[] priorRow, Object[] row) {
        ColumnInfo3 col = r.getColumn("HarmId");
        if (DataUtils.toInt(priorRow[col.getIndex()]) != DataUtils.toInt(row[col.getIndex()])) {
            return true;
        }
        return false;
    }

    private int toIntOrZero(Object value) {
        return (value == null) ? 0 : DataUtils.toInt(value);
    }

    /**
     * For example, a null CenaHurt yields BigDecimal -1. Any non-null value must already be a
     * BigDecimal.
     */
    private BigDecimal toDecimalOrMinusOne(Object value) {
        return (value == null) ? new BigDecimal(-1) : (BigDecimal) value;
    }

    private String toStringOrEmpty(Object value) {
        return (value == null) ? "" : (String) value;
    }

    private int columnIndex(Row r, String name) {
        return r.getColumn(name).getIndex();
    }
}
