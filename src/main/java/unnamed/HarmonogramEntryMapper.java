/*
 * Turns a raw HarmWpis result row into the fixed eleven-column layout that HarmonogramEntry loads
 * from. mapColumns declares each column's name, position and type, and transform copies each
 * value, found by name in the source row, into the same position.
 */
package unnamed;

import java.sql.Date;

class HarmonogramEntryMapper implements RowTransformer {
    HarmonogramEntryMapper() {
    }

    @Override
    public Row mapColumns(Row columns) {
        // Positions 0 to 10 here must match the array indices written in transform; KrajId and
        // CenyBrutto have no slot in this layout.
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("HarmId", new ColumnDescriptor4(0, DataType4.INTEGER));
        newColumns.putColumn("HarmTyp", new ColumnDescriptor4(1, DataType4.INTEGER));
        newColumns.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));
        newColumns.putColumn("Opcje", new ColumnDescriptor4(3, DataType4.STRING));
        newColumns.putColumn("Aktywny", new ColumnDescriptor4(4, DataType4.INTEGER));
        newColumns.putColumn("Uwzgledniony", new ColumnDescriptor4(5, DataType4.INTEGER));
        newColumns.putColumn("Zmiana", new ColumnDescriptor4(6, DataType4.DATE));
        newColumns.putColumn("PolId", new ColumnDescriptor4(7, DataType4.INTEGER));
        newColumns.putColumn("CentrHarmId", new ColumnDescriptor4(8, DataType4.INTEGER));
        newColumns.putColumn("WaznyOd", new ColumnDescriptor4(9, DataType4.DATE));
        newColumns.putColumn("WaznyDo", new ColumnDescriptor4(10, DataType4.DATE));
        return newColumns;
    }

    @Override
    public Object[] transform(Row originalColumns, Object[] originalRow) {
        Object[] values = new Object[11];
        // Only the three id columns go through toInt. The other integer and string columns are
        // cast directly, so they must already arrive as Integer or String, or the cast throws
        // ClassCastException.
        values[0] = DataUtils.toInt(originalRow[originalColumns.getColumn("HarmId").getIndex()]);
        values[1] = (Integer) originalRow[originalColumns.getColumn("HarmTyp").getIndex()];
        values[2] = (String) originalRow[originalColumns.getColumn("Nazwa").getIndex()];
        values[3] = (String) originalRow[originalColumns.getColumn("Opcje").getIndex()];
        values[4] = (Integer) originalRow[originalColumns.getColumn("Aktywny").getIndex()];
        values[5] = (Integer) originalRow[originalColumns.getColumn("Uwzgledniony").getIndex()];
        // A database null passes through these casts unchanged.
        values[6] = (Date) originalRow[originalColumns.getColumn("Zmiana").getIndex()];
        // PolId and CentrHarmId are checked for null first, so a missing value stays null instead
        // of reaching toInt.
        if (originalRow[originalColumns.getColumn("PolId").getIndex()] == null) {
            values[7] = null;
        } else {
            values[7] = DataUtils.toInt(originalRow[originalColumns.getColumn("PolId").getIndex()]);
        }
        if (originalRow[originalColumns.getColumn("CentrHarmId").getIndex()] == null) {
            values[8] = null;
        } else {
            values[8] = DataUtils.toInt(originalRow[originalColumns.getColumn("CentrHarmId").getIndex()]);
        }
        values[9] = (Date) originalRow[originalColumns.getColumn("WaznyOd").getIndex()];
        values[10] = (Date) originalRow[originalColumns.getColumn("WaznyDo").getIndex()];
        return values;
    }
}
