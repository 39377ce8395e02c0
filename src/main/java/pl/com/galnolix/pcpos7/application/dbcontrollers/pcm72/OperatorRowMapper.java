/*
 * Maps a row with ParNazwa and ParWartosc into seven columns. It splits ParWartosc as
 * ConfigValueMapper does, but turns the first digit into a boolean and adds fixed and derived
 * fields. IsDeleted and IsReadOnly are always false, and PaymentFormId comes from ParNazwa parsed
 * as an integer. Example: ParNazwa 5 and ParWartosc 02Card give 5, Card, false, 2, false, false
 * and paymentFormResolver.intId(5).
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class OperatorRowMapper implements RowTransformer {

    UdrIdFactory paymentFormResolver = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row columns) {
        Row rows = DataUtils.newBuilder();
        rows.putColumn("id", new ColumnDescriptor4(0, DataType4.STRING));
        rows.putColumn("name", new ColumnDescriptor4(1, DataType4.STRING));
        rows.putColumn("isChangeAllowed", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        rows.putColumn("Type", new ColumnDescriptor4(3, DataType4.INTEGER));
        rows.putColumn("IsDeleted", new ColumnDescriptor4(4, DataType4.BOOLEAN));
        rows.putColumn("IsReadOnly", new ColumnDescriptor4(5, DataType4.BOOLEAN));
        rows.putColumn("PaymentFormId", new ColumnDescriptor4(6, DataType4.IDENTIFIER));
        return rows;
    }

    @Override
    public Object[] transform(Row columns, Object[] values) {
        Object[] tuple = new Object[7];

        tuple[0] = (String) values[columns.getColumn("ParNazwa").getIndex()];
        String tmp = (String) values[columns.getColumn("ParWartosc").getIndex()];
        tuple[1] = tmp.substring(2);
        // Only a first digit of 1 gives true; 0 or any other digit gives false.
        if (Integer.parseInt(tmp.substring(0, 1)) == 1) {
            tuple[2] = true;
        } else {
            tuple[2] = false;
        }
        tuple[3] = Integer.parseInt(tmp.substring(1, 2));
        tuple[4] = false;
        tuple[5] = false;
        // ParNazwa must hold decimal digits only, or parseInt throws NumberFormatException.
        tuple[6] = paymentFormResolver.intId(Integer.parseInt((String) values[columns.getColumn("ParNazwa").getIndex()]));
        return tuple;
    }
}
