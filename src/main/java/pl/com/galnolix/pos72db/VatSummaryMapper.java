/*
 * Copies the VatRate, Netto, Vat and Brutto values of a row into four BIGDECIMAL output columns at
 * positions 0 to 3, without conversion.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 *
 * Konwersja tabeli sum vat do postaci W
 *
 */
class VatSummaryMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();
        buff.putColumn("VatRate", DbFactory.newColumnSpec( //
                0, //
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("Netto", DbFactory.newColumnSpec( //
                1, //
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("Vat", DbFactory.newColumnSpec( //
                2, //
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("Brutto", DbFactory.newColumnSpec( //
                3, //
                DataType4.BIGDECIMAL) //
        );
        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[5];

        // Values are taken by column name from the input and placed at the positions mapColumns
        // declares. Nothing here computes Brutto from Netto and Vat or checks one against the
        // others.
        reply[0] = data[rsm.getColumn("VatRate").getIndex()];
        reply[1] = data[rsm.getColumn("Netto").getIndex()];
        reply[2] = data[rsm.getColumn("Vat").getIndex()];
        reply[3] = data[rsm.getColumn("Brutto").getIndex()];

        return reply;
    }
}
