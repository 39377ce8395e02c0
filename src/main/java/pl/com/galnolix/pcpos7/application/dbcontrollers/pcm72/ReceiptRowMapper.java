/*
 * Maps source receipt rows to six columns: the five receipt columns of the cash register mapper
 * plus DocNumber. mapColumns fixes positions 0 to 5, and transform writes them in that order.
 * There is no filtering, so every row yields a record, and PosNumber is taken directly from numer.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.sql.Date;
import java.sql.Timestamp;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

/**
 * 
 * <pre>
 * Narzuca nazwy kolumn wynikajace z encji Receipt
 * </pre>
 */
class ReceiptRowMapper implements RowTransformer {

    private UdrIdFactory idCodec = null;

    public ReceiptRowMapper(UdrIdFactory idCodec) {
        this.idCodec = idCodec;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("ReceiptId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("ReceiptDate", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("SystemNumber", new ColumnDescriptor4(2, DataType4.INTEGER));
        result.putColumn("ReceiptTotal", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        result.putColumn("PosNumber", new ColumnDescriptor4(4, DataType4.INTEGER));
        result.putColumn("DocNumber", new ColumnDescriptor4(5, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        // Zbuduj rekord wynikowy
        Object[] out = new Object[6];

        out[0] = idCodec.intId(DataUtils.toInt(values[row.getColumn("DokId").getIndex()]));

        // The data date plus param3 seconds; a null data or param3 throws NullPointerException
        // during the cast or unboxing.
        out[1] = new Timestamp(((Date) values[row.getColumn("data").getIndex()]).getTime() + 1000
                * ((Integer) values[row.getColumn("param3").getIndex()]).intValue());

        // SystemNumber repeats DokId as a plain integer.
        out[2] = DataUtils.toInt(values[row.getColumn("DokId").getIndex()]);

        out[3] = values[row.getColumn("razem").getIndex()];

        // A null numer becomes PosNumber 0.
        if (values[row.getColumn("numer").getIndex()] != null) {
            out[4] = values[row.getColumn("numer").getIndex()];
        } else {
            out[4] = 0;
        }

        // DocNumber defaults to an empty string, so a null NrDok never reaches the output.
        out[5] = "";
        if (values[row.getColumn("NrDok").getIndex()] != null) out[5] = values[row.getColumn("NrDok").getIndex()];

        return out;

    }

}
