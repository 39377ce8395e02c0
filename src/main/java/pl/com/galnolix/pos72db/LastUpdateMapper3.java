/*
 * Maps a row to a single LastUpdate date column, cast directly to java.sql.Date.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class LastUpdateMapper3 implements RowTransformer
{
    @Override
    public Row mapColumns(Row resultSetMetaData)
    {
        Row rowSchema = DataUtils.newBuilder();
        rowSchema.putColumn("LastUpdate", DbFactory.newColumnSpec(0, DataType4.DATE));
        return rowSchema;
    }

    @Override
    public Object[] transform(Row schema, Object[] rawData)
    {
        Object[] resultRow = new Object[1];
        resultRow[0] = (java.sql.Date)rawData[schema.getColumn("LastUpdate").getIndex()];
        return resultRow;
    }
}
