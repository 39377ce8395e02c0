/*
 * Produces a single ShiftId column that pairs the shift number with the operator number of the
 * same row, using the injected UdrIdFactory.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ShiftOperatorLookup implements RowTransformer {

    UdrIdFactory shiftService = null;

    public ShiftOperatorLookup(UdrIdFactory shiftService) {
        this.shiftService = shiftService;
    }

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("ShiftId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) throws DataException {
        final Object[] targetData = new Object[1];

        // Both columns are converted with toInt without null checks. For example, shift 7 with
        // operator 3 gives pairId(7, 3), the shift-then-operator order also used by SessionLogRow
        // and ShiftStatusRow.
        int shiftId = DataUtils.toInt(originData[originRow.getColumn("ShiftId").getIndex()]);
        int operatorId = DataUtils.toInt(originData[originRow.getColumn("OperatorId").getIndex()]);
        
        targetData[0] = shiftService.pairId(shiftId, operatorId);
        
        return targetData;
    }

}
