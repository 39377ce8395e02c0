/*
 * Maps a related-document row into eight fixed columns: system number, POS number, type,
 * date-time, POS id, document type, document number and external id. The document number and
 * external id are optional in the source. When the descriptor lacks either column or its value is
 * null, an empty string is stored, so these two output fields never hold null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;

class RelatedDocumentMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row sbase) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("RelatedSystemNumber", new ColumnDescriptor4(0, DataType4.INTEGER));
        columns.putColumn("RelatedPosNumber", new ColumnDescriptor4(1, DataType4.INTEGER));
        columns.putColumn("RelatedType", new ColumnDescriptor4(2, DataType4.INTEGER));
        columns.putColumn("RelatedDateTime", new ColumnDescriptor4(3, DataType4.DATE));
        columns.putColumn("RelatedPosId", new ColumnDescriptor4(4, DataType4.INTEGER));
        columns.putColumn("RelatedDocType", new ColumnDescriptor4(5, DataType4.INTEGER));
        columns.putColumn("ReleatedDocNumber", new ColumnDescriptor4(6, DataType4.STRING));
        columns.putColumn("ReleatedExternalId", new ColumnDescriptor4(7, DataType4.STRING));
        return columns;
    }

    @Override
    public Object[] transform(Row tbase, Object[] record) {
        Object[] values = new Object[8];
        values[0] = DataUtils.toInt(record[tbase.getColumn("RelatedSystemNumber").getIndex()]);
        values[1] = DataUtils.toInt(record[tbase.getColumn("RelatedPosNumber").getIndex()]);
        values[2] = DataUtils.toInt(record[tbase.getColumn("RelatedType").getIndex()]);
        // The date-time is copied exactly as it was read, with no conversion, although the output
        // column is declared as DATE.
        values[3] = record[tbase.getColumn("RelatedDateTime").getIndex()];
        values[4] = DataUtils.toInt(record[tbase.getColumn("RelatedPosId").getIndex()]);
        values[5] = DataUtils.toInt(record[tbase.getColumn("RelatedDocType").getIndex()]);
        // getColumn is tested for null before getIndex is called on it, so a source without this
        // column still maps. The name keeps the spelling Releated, which matches the output
        // descriptor.
        if ((tbase.getColumn("ReleatedDocNumber") == null) || (record[tbase.getColumn("ReleatedDocNumber").getIndex()] == null)) {
            values[6] = "";
        } else {
            values[6] = record[tbase.getColumn("ReleatedDocNumber").getIndex()];
        }
        // The same rule as for the document number: a missing column or a null value becomes an
        // empty string.
        if ((tbase.getColumn("ReleatedExternalId") == null) || (record[tbase.getColumn("ReleatedExternalId").getIndex()] == null)) {
            values[7] = "";
        } else {
            values[7] = record[tbase.getColumn("ReleatedExternalId").getIndex()];
        }
        return values;
    }
}
