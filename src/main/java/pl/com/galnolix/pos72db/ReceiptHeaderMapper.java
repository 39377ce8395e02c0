/*
 * Maps a receipt header row to a fixed seven-column record of time, system number, total, type,
 * document number, operator name and receipt id. mapColumns declares the output positions and
 * ignores its argument; transform fills an array whose slots follow those positions. Numeric ids
 * go through ReceiptReader's id mapper.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

class ReceiptHeaderMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row sourceColumns) {
        Row targetColumns = DataUtils.newBuilder();
        targetColumns.putColumn("DocTime", DbFactory.newColumnSpec(0, DataType4.DATE));
        targetColumns.putColumn("SysNumber", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
        targetColumns.putColumn("TotalValue", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
        targetColumns.putColumn("Type", DbFactory.newColumnSpec(3, DataType4.INTEGER));
        targetColumns.putColumn("DocNumber", DbFactory.newColumnSpec(4, DataType4.STRING));
        targetColumns.putColumn("OperatorName", DbFactory.newColumnSpec(5, DataType4.STRING));
        targetColumns.putColumn("ReceiptId", DbFactory.newColumnSpec(6, DataType4.IDENTIFIER));
        return targetColumns;
    }

    @Override
    public Object[] transform(Row sourceColumns, Object[] sourceValues) throws DataException {
        Object[] targetValues = new Object[7];
        targetValues[0] = sourceValues[sourceColumns.getColumn("Doctime").getIndex()];
        // SysNumber is read through its string form, parsed to an integer, then mapped to an
        // identifier.
        targetValues[1] = ReceiptReader.getIdMapper().intId(TNumbersFactory.createNumber(sourceValues[sourceColumns.getColumn("SysNumber").getIndex()].toString()).asInteger().intValue());
        targetValues[2] = sourceValues[sourceColumns.getColumn("TotalValue").getIndex()];
        targetValues[3] = sourceValues[sourceColumns.getColumn("Type").getIndex()];
        targetValues[4] = sourceValues[sourceColumns.getColumn("DocNumber").getIndex()];
        // Both name parts are trimmed and joined with one space, so "A  " and " B" give "A B"; a
        // null name value makes trim throw NullPointerException.
        targetValues[5] = ((String) sourceValues[sourceColumns.getColumn("FamilyName").getIndex()]).trim() + " " + ((String) sourceValues[sourceColumns.getColumn("FirstName").getIndex()]).trim();
        // The receipt identifier pairs the parsed Posid with the parsed SysNumber.
        targetValues[6] = ReceiptReader.getIdMapper().pairId(TNumbersFactory.createNumber(sourceValues[sourceColumns.getColumn("Posid").getIndex()].toString()).asInteger().intValue(), TNumbersFactory.createNumber(sourceValues[sourceColumns.getColumn("SysNumber").getIndex()].toString()).asInteger().intValue());
        return targetValues;
    }
}
