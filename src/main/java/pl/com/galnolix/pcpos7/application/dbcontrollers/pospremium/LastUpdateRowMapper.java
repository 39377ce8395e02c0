/*
 * Maps a one-column result holding LastUpdate: the output layout declares that column at index 0
 * as a DATE, and each row copies its value across.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row container) {
        final Row result = DataUtils.newBuilder();
        result.putColumn("LastUpdate", new ColumnDescriptor4(0, DataType4.DATE));
        return result;
    }

    @Override
    public Object[] transform(Row info, Object[] data) {
        Object[] result = new Object[1];
        // A non-null value that is not a java.sql.Date fails this cast.
        result[0] = (Date) data[info.getColumn("LastUpdate").getIndex()];
        return result;
    }
}
