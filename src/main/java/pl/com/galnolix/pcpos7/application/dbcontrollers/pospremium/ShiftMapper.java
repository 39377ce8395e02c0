/*
 * Maps shift records into a three-column output row: identifier, start date and status. The id is
 * turned into an identifier by the UdrIdFactory given to the constructor, while start and status
 * are passed through.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

// ---------------------------------------------------------

class ShiftMapper implements RowTransformer {

    /**
     * This factory builds the shift identifier in transform. If it is constructed with null,
     * transform throws NullPointerException.
     */
    private UdrIdFactory shiftService = null;

    /**
     * public constructor
     *
     * @param shiftService
     */
    public ShiftMapper(UdrIdFactory shiftService) {
        this.shiftService = shiftService;
    }

    // ---------------------------------------------------------
    // RowTransformer
    // ---------------------------------------------------------
    @Override
    public Row mapColumns(Row srcRow) {
        Row shiftRow = DataUtils.newBuilder();

        // ShiftId (IDENTIFIER)
        shiftRow.putColumn("ShiftId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        
        // ShiftStart (Date)
        shiftRow.putColumn("ShiftStart", new ColumnDescriptor4(1, DataType4.DATE));

        // ShiftStatus (INTEGER)
        shiftRow.putColumn("ShiftStatus", new ColumnDescriptor4(2, DataType4.INTEGER));

        return shiftRow;
    }

    // ---------------------------------------------------------
    @Override
    public Object[] transform(Row srcRow, Object[] sourceValues) {
        final Object[] ResultValues = new Object[3];
        // The raw id is normalised with DataUtils.toInt before the factory wraps it. ShiftStart
        // and ShiftStatus are copied without conversion.
        ResultValues[0] = shiftService.intId(DataUtils.toInt(sourceValues[srcRow.getColumn("ShiftId").getIndex()]));
        ResultValues[1] = sourceValues[srcRow.getColumn("ShiftStart").getIndex()];
        ResultValues[2] = sourceValues[srcRow.getColumn("ShiftStatus").getIndex()];
        return ResultValues;
    }
}
