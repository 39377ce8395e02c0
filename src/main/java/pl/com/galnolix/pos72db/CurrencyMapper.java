/*
 * Maps a row holding a currency and one payment form onto a fixed six-column output layout.
 * mapColumns declares each output column with its position and type, and transform fills an array
 * in that same order from an input row whose columns it looks up by name, so the two methods must
 * change together.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Konwersja tabel walut
 *
 */
class CurrencyMapper implements RowTransformer {

    /**
     * Used by transform to turn the numeric CurrencyId and PaymentFormId into values for the two
     * IDENTIFIER columns.
     */
    UdrIdFactory idConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();

        buff.putColumn("CurrencyId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER) //
        );
        buff.putColumn("CurrencyCode", DbFactory.newColumnSpec( //
                1, //
                DataType4.STRING) //
        );
        buff.putColumn("CurrencyDefault", DbFactory.newColumnSpec( //
                2, //
                DataType4.INTEGER) //
        );
        buff.putColumn("PaymentFormId", DbFactory.newColumnSpec( //
                3, //
                DataType4.IDENTIFIER) //
        );
        buff.putColumn("PaymentFormName", DbFactory.newColumnSpec( //
                4, //
                DataType4.STRING) //
        );
        buff.putColumn("Counter", DbFactory.newColumnSpec( //
                5, //
                DataType4.INTEGER) //
        );
        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[6];
        // Only the two identifier columns are converted; the other four values are copied as read,
        // so their types must already fit the declared STRING and INTEGER specs.
        reply[0] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("CurrencyId").getIndex()]));
        reply[1] = data[rsm.getColumn("CurrencyCode").getIndex()];
        reply[2] = data[rsm.getColumn("CurrencyDefault").getIndex()];
        reply[3] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("PaymentFormId").getIndex()]));
        reply[4] = data[rsm.getColumn("PaymentFormName").getIndex()];
        reply[5] = data[rsm.getColumn("Counter").getIndex()];
        return reply;
    }
}
