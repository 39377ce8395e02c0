/*
 * Reshapes one shift status row into an operator identifier, a paired shift identifier, start and
 * stop times, status, type and last-update time. Output positions come from the ColumnDescriptor4
 * indexes, not from the order of the putColumn calls. ShiftStop is declared before ShiftStart but
 * still occupies index 3, matching transform.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ShiftStatusRow implements RowTransformer {

    UdrIdFactory shiftService = null;

    ShiftStatusRow(UdrIdFactory shiftService) {
        this.shiftService = shiftService;
    }

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftStop", new ColumnDescriptor4(3, DataType4.DATE));
        targetRow.putColumn("ShiftStart", new ColumnDescriptor4(2, DataType4.DATE));
        targetRow.putColumn("ShiftStatus", new ColumnDescriptor4(4, DataType4.INTEGER));
        targetRow.putColumn("Type", new ColumnDescriptor4(5, DataType4.INTEGER));
        targetRow.putColumn("LastUpdate", new ColumnDescriptor4(6, DataType4.DATE));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) throws DataException {
        final Object[] targetData = new Object[7];

        // The operator number is converted twice: once into its identifier, and once as a plain
        // int for pairing.
        targetData[0] = shiftService.intId(DataUtils.toInt(originData[originRow.getColumn("OperatorId").getIndex()]));

        int operatorId = DataUtils.toInt(originData[originRow.getColumn("OperatorId").getIndex()]);
        int shiftId = DataUtils.toInt(originData[originRow.getColumn("ShiftId").getIndex()]);

        // tworze unikalną wartość Id dla zmiany
        targetData[1] = shiftService.pairId(shiftId, operatorId);
        
        // Start and last-update dates go through DateFactory and back to java.util.Date. Only
        // ShiftStop is checked for null.
        targetData[2] = DateFactory.fromDate((Date) originData[originRow.getColumn("ShiftStart").getIndex()]).toJavaDate();
        
        // An open shift has no stop time and keeps null here.
        if (originData[originRow.getColumn("ShiftStop").getIndex()] == null)
            targetData[3] = null;
        else
            targetData[3] = DateFactory.fromDate((Date) originData[originRow.getColumn("ShiftStop").getIndex()]).toJavaDate();

        // Status and type are cast to Integer, so any other non-null type in these columns throws
        // ClassCastException.
        targetData[4] = (Integer) originData[originRow.getColumn("ShiftStatus").getIndex()];
        targetData[5] = (Integer) originData[originRow.getColumn("Type").getIndex()];
        targetData[6] = DateFactory.fromDate((Date) originData[originRow.getColumn("LastUpdate").getIndex()]).toJavaDate();

        return targetData;
    }

}
