/*
 * Maps a raw receipt row into four typed columns: a document id built from the POS and receipt
 * numbers, a type, an external id and a pending flag. mapColumns declares the output layout, and
 * transform fills it from input columns found by name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptRowMapper implements RowTransformer {

    UdrIdFactory resolver;

    ReceiptRowMapper(UdrIdFactory resolver) {
        this.resolver = resolver;
    }

    @Override
    public Row mapColumns(Row row) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        columns.putColumn("Type", new ColumnDescriptor4(1, DataType4.INTEGER));
        columns.putColumn("ExternalId", new ColumnDescriptor4(2, DataType4.STRING));
        columns.putColumn("IsPending", new ColumnDescriptor4(3, DataType4.INTEGER));
        return columns;
    }

    @Override
    public Object[] transform(Row row, Object[] values) throws DataException {
        Object[] result = new Object[4];
        Integer receiptId = TNumbersFactory.createNumber(values[row.getColumn("ReceiptId").getIndex()].toString()).asInteger();
        Integer posId = TNumbersFactory.createNumber(values[row.getColumn("PosId").getIndex()].toString()).asInteger();
        // The resolver combines the two numbers, POS id first, into one identifier. ReceiptId and
        // PosId values must not be null, since toString is called on them.
        result[0] = resolver.pairId(posId.intValue(), receiptId.intValue());
        result[1] = TNumbersFactory.createNumber(values[row.getColumn("Type").getIndex()].toString()).asInteger().intValue();
        // A null external id becomes an empty string.
        result[2] = (values[row.getColumn("ExternalId").getIndex()] == null) ? "" : values[row.getColumn("ExternalId").getIndex()].toString();
        // Cast without conversion, so the value must already be an Integer or null, unlike Type,
        // which is parsed from text.
        result[3] = (Integer) values[row.getColumn("IsPending").getIndex()];
        return result;
    }
}
