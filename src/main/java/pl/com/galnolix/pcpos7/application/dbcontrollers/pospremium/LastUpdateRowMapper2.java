/*
 * Narrows each data set row to its single LastUpdate value: mapColumns declares one DATE output
 * column at index 0, and transform copies that input column into it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class LastUpdateRowMapper2 implements RowTransformer {

    @Override
    public Row mapColumns(Row dataSetColumns) {
        Row row = DataUtils.newBuilder();

        row.putColumn("LastUpdate", new ColumnDescriptor4(0, DataType4.DATE));

        return row;
    }

    @Override
    public Object[] transform(Row dataSetColumns, Object[] dataFromCurrentDataSetRow) {
        Object[] resultRow = new Object[1];

        // The cast to java.sql.Date throws ClassCastException when the column holds another type;
        // a null value passes through as null.
        Date d = (Date) dataFromCurrentDataSetRow[dataSetColumns.getColumn("LastUpdate").getIndex()];
        resultRow[0] = d;

        return resultRow;
    }
}
