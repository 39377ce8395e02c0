/*
 * Replaces the source ShiftId with a paired identifier built from the shift number and an int that
 * the factory reads from shiftRef. A null ShiftId yields the factory's null identifier.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class ShiftIdMapper implements RowTransformer {

    private UdrIdFactory shiftService = null;
    /**
     * Supplies the second half of every paired identifier. It is read through the factory on each
     * transform call, so the value at call time is the one used.
     */
    private Value2 shiftRef;

    ShiftIdMapper(UdrIdFactory shiftService, Value2 shiftRef) {
        this.shiftService = shiftService;
        this.shiftRef = shiftRef;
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

        if( originData[originRow.getColumn("ShiftId").getIndex()] == null )
            targetData[0] = shiftService.nullId();
        else {
            // The reference is read only for rows whose ShiftId is not null.
            int refId = shiftService.getIntValue(shiftRef);
            int shiftId = DataUtils.toInt(originData[originRow.getColumn("ShiftId").getIndex()]);
            targetData[0] = shiftService.pairId(shiftId, refId);
        }

        return targetData;
    }

}
