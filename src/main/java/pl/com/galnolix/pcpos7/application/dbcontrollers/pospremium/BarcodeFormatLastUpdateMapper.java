/*
 * Row transformer that reduces a result to a single value. It declares LastUpdate as a DATE at
 * output position 0 and copies that source column into it as a java.sql.Date; write uses it to
 * read a stored row's timestamp.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class BarcodeFormatLastUpdateMapper implements RowTransformer {


    @Override
    public Row mapColumns(Row metadata) {
        Row transformer = DataUtils.newBuilder();
        transformer.putColumn("LastUpdate", new ColumnDescriptor4(
                0, DataType4.DATE));
        return transformer;
    }

    @Override
    public Object[] transform(Row columns, Object[] source) {
        Object[] records = new Object[1];

        java.sql.Date dateTime = (java.sql.Date) source[
                columns.getColumn("LastUpdate").getIndex()];
        records[0] = dateTime;
        return records;
    }
}
