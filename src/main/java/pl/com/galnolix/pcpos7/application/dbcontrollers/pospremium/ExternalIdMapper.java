/*
 * Reduces a source row to a single-column record that holds its ExternalId as a string.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ExternalIdMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row r) {
        Row result = DataUtils.newBuilder();
        result.putColumn("ExternalId", new ColumnDescriptor4(0, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row r, Object[] data) {
        Object[] row = new Object[1];

        String externalId = "";
        // Yields an empty string when the source has no ExternalId column or its value is null, so
        // row[0] is never null.
        row[0] = r.getColumn("ExternalId") != null && data[r.getColumn("ExternalId").getIndex()] != null ? data[r.getColumn("ExternalId").getIndex()].toString() : "";

        return row;
    }

}
