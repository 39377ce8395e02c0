/*
 * Maps source document rows to DocNumber, DateTime and DocId, with the column positions declared
 * by mapColumns matching the order in which transform writes its three-element array.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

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
class DocumentRowMapper implements RowTransformer {

    private UdrIdFactory idCodec;

    DocumentRowMapper(UdrIdFactory idCodec) {
        this.idCodec = idCodec;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("DocNumber", new ColumnDescriptor4(0, DataType4.STRING));
        result.putColumn("DateTime", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("DocId", new ColumnDescriptor4(2, DataType4.IDENTIFIER));

        return result;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        // Zbuduj rekord wynikowy
        Object[] out = new Object[3];
        // NrDok and Data are only cast, not converted, so a null stays null and a value of another
        // type throws ClassCastException.
        out[0] = (String) values[row.getColumn("NrDok").getIndex()];
        out[1] = (Date) values[row.getColumn("Data").getIndex()];
        // DokId is converted to an int and wrapped by the codec as the identifier.
        out[2] = idCodec.intId(DataUtils.toInt(values[row.getColumn("DokId").getIndex()]));
        return out;

    }

}
