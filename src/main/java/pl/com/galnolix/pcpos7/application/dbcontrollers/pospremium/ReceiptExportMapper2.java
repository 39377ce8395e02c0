/*
 * Produces one ten-column export row per group of receipt rows. Every value is read from the first
 * row of the group, and the remaining rows are ignored. The operation date is converted to a
 * CalendarDate to derive calendar parts. The receipt-count column receives a newly created
 * StructValue rather than anything taken from the group.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.CalendarDate;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;

/**
 * Builds one output row per group from the group's first source row only. Because startsNewGroup always
 * returns true, the grouping caller would see every row as one group.
 */
class ReceiptExportMapper2 implements  GroupingTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row types = DataUtils.newBuilder();

        types.putColumn("ReceiptId", new ColumnDescriptor4(0, DataType4.INTEGER));
        types.putColumn("TotalBruttoIteam", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        types.putColumn("Quantity", new ColumnDescriptor4(2, DataType4.INTEGER));
        types.putColumn("OperationDate", new ColumnDescriptor4(3, DataType4.DATE));
        types.putColumn("Hour", new ColumnDescriptor4(4, DataType4.INTEGER));
        types.putColumn("DayInWeek", new ColumnDescriptor4(5, DataType4.INTEGER));
        types.putColumn("PosId", new ColumnDescriptor4(6, DataType4.INTEGER));
        types.putColumn("Name", new ColumnDescriptor4(7, DataType4.STRING));
        types.putColumn("StructReceiptCount", new ColumnDescriptor4(8, DataType4.TABLE));
        types.putColumn("IsStorno", new ColumnDescriptor4(9, DataType4.BOOLEAN));

        return types;

    }

    @Override
    public Object[] collectGroup(Row columns, ArrayList group) {
        // An empty group makes group.get(0) throw IndexOutOfBoundsException, so each group must
        // hold at least one row.
        Object[] row = new Object[10];


        row[0] = ((Object[]) group.get(0))[columns.getColumn("ReceiptId").getIndex()];
        row[1] = (BigDecimal) ((Object[]) group.get(0))[columns.getColumn("TotalBruttoIteam").getIndex()];
        // Quantity and PosId must be non-null, because both are converted through toString before
        // parsing.
        row[2] = TNumbersFactory.createNumber(((Object[]) group.get(0))[columns.getColumn("Quantity").getIndex()].toString()).asInt();
        // The same OperationDate value is both copied unchanged into slot 3 and converted to a
        // CalendarDate, from which slots 4 and 5 take getDayOfWeek and getWeekNumber.
        CalendarDate cd = DateFactory.fromDate((Date) ((Object[]) group.get(0))[columns.getColumn("OperationDate").getIndex()]);
        row[3] = (Date) ((Object[]) group.get(0))[columns.getColumn("OperationDate").getIndex()];
        row[4] = TNumbersFactory.createNumber(cd.getDayOfWeek()).asInt();
        row[5] = TNumbersFactory.createNumber(cd.getWeekNumber()).asInt();
        row[6] = TNumbersFactory.createNumber(((Object[]) group.get(0))[columns.getColumn("PosId").getIndex()].toString()).asInt();
        row[7] = ((Object[]) group.get(0))[columns.getColumn("Name").getIndex()];
        row[8] = new StructValue(DataType4.STRUCT);
        // IsStorno must be an Integer, and any non-zero value becomes true.
        row[9] = ((Integer) ((Object[]) group.get(0))[columns.getColumn("IsStorno").getIndex()]) != 0;

        return row;

    }

    /**
     * Neither the types nor either row is examined.
     */
    @Override
    public boolean startsNewGroup(Row types, Object[] comparedRow, Object[] currentRow) {
        return true;
    }
}
