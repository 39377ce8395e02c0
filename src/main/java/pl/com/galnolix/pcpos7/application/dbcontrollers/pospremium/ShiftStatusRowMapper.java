/*
 * Extracts a single ShiftStatus value from each row: mapColumns declares one INTEGER output
 * column, and transform parses the source value's text with TNumbersFactory.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class ShiftStatusRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row dataSetColumns) {
        Row row = DataUtils.newBuilder();

        row.putColumn("ShiftStatus", new ColumnDescriptor4(0, DataType4.INTEGER));

        return row;
    }

    @Override
    public Object[] transform(Row dataSetColumns, Object[] dataFromCurrentDataSetRow) {
        Object[] resultRow = new Object[1];

        // Unlike the operator shift mappers, the asInteger result is stored as is, with no
        // intValue conversion and no plus-one shift; a null source value throws
        // NullPointerException.
        resultRow[0] = TNumbersFactory.createNumber(
            dataFromCurrentDataSetRow[dataSetColumns.getColumn("ShiftStatus").getIndex()].
            toString()
        ).asInteger();

        return resultRow;
    }
}
