/*
 * Turns each receipt row into six output values: a composite (PosId, ReceiptId) identifier,
 * document number, type, gross total, creation date and a description text. mapColumns declares
 * that layout and transform fills an array in the same order, reading source columns by name. The
 * description is read from the database for every row through the connection given at
 * construction, so that connection must be usable while rows are transformed.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

public class ReceiptDocumentMapper implements RowTransformer {

    /**
     * Builds the composite receipt identifiers and is also passed on to the description reader.
     */
    UdrIdFactory valueFactory = null;
    /**
     * Used only to read each row's description text.
     */
    DbConnection connection = null;

    public ReceiptDocumentMapper(DbConnection db) {
        this.valueFactory = UdrIdFactoryProvider.create();
        this.connection = db;
    }

    /**
     * The incoming row layout is ignored; the output layout is always the same six columns.
     */
    @Override
    public Row mapColumns(Row set) {
        Row rsm = DataUtils.newBuilder();

        rsm.addColumn("ReceiptId", 0, DataType4.IDENTIFIER);
        rsm.addColumn("DocumentNumber", 1, DataType4.STRING);
        rsm.addColumn("Type", 2, DataType4.INTEGER);
        rsm.addColumn("Value", 3, DataType4.BIGDECIMAL);
        rsm.addColumn("DocumentDate", 4, DataType4.DATE);
        rsm.addColumn("Comment", 5, DataType4.STRING);

        return rsm;
    }

    @Override
    public Object[] transform(Row columnSpec, Object[] data) {
        Object[] result = new Object[6];

        // PosId comes first and ReceiptId second in the identifier array.
        Value2 id = this.valueFactory.arrayId(
                new int[] {
            DataUtils.toInt(data[columnSpec.getColumn("PosId").getIndex()]),
            DataUtils.toInt(data[columnSpec.getColumn("ReceiptId").getIndex()])
        }
        );

        result[0] = id;

        result[1] = data[columnSpec.getColumn("DocNr").getIndex()];

        result[2] = DataUtils.toInt(data[columnSpec.getColumn("Type").getIndex()]);

        // TotalBrutto may be absent from the query or null in a row; both cases give 0.
        if (columnSpec.getColumn("TotalBrutto") != null && data[columnSpec.getColumn("TotalBrutto").getIndex()] != null) {
            result[3] = DataUtils.toBigDecimal(data[columnSpec.getColumn("TotalBrutto").getIndex()]);
        } else {
            result[3] = new BigDecimal(0);
        }

        result[4] = data[columnSpec.getColumn("Creation").getIndex()];

        String comment = "";

        // A parse failure while reading the description leaves an empty comment instead of failing
        // the row.
        try {
            comment = ReceiptDocumentBuilder.readDescriptionText(
                    this.connection,
                    id,
                    0,
                    this.valueFactory,
                    false
            );
        } catch (SqlParseException e) {
            comment = "";
        }

        result[5] = comment;

        return result;

    }

}
