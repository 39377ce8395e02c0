/*
 * Turns each receipt row into its id, operation date, two calendar values taken from that date,
 * POS id and POS name. mapColumns declares six output columns, and transform fills the slots by
 * position from source columns found by name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Used by the receipt-level report; each call handles one row.
 */
class ReceiptHourMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row rs) {
        Row result = DataUtils.newBuilder();

        result.putColumn("ReceiptId", new ColumnDescriptor4(0, DataType4.INTEGER));
        result.putColumn("OperationDate", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("Hour", new ColumnDescriptor4(2, DataType4.INTEGER));
        result.putColumn("DayInWeek", new ColumnDescriptor4(3, DataType4.INTEGER));
        result.putColumn("PosId", new ColumnDescriptor4(4, DataType4.INTEGER));
        result.putColumn("Name", new ColumnDescriptor4(5, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row set, Object[] src) {
        Object[] result = new Object[9];

        result[0] = src[set.getColumn("ReceiptId").getIndex()];

        // OperationDate must hold a java.util.Date, since it is cast before the calendar value is
        // built from it.
        CalendarDate cal = DateFactory.fromDate((Date) src[set.getColumn("OperationDate").getIndex()]);
        result[1] = (Date) src[set.getColumn("OperationDate").getIndex()];
        // Slot 2 receives the day of the week from the calendar date, and slot 3 below receives
        // its week number.
        result[2] = TNumbersFactory.createNumber(cal.getDayOfWeek()).asInt();
        result[3] = TNumbersFactory.createNumber(cal.getWeekNumber()).asInt();
        // Going through toString lets any numeric type the driver returns for PosId end up as an
        // int.
        result[4] = TNumbersFactory.createNumber(src[set.getColumn("PosId").getIndex()].toString()).asInt();
        result[5] = src[set.getColumn("Name").getIndex()];

        return result;
    }
}
