/*
 * Converts a receipt row into six output columns declared by mapColumns and filled by position in
 * transform. Only ReceiptId is turned into an identifier, and CustomerCard is normalised so it is
 * never null. The remaining values are copied unchanged, so their types must already fit the
 * declared BIGDECIMAL and INTEGER specs.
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
 * Konwersja tabel paragonów do postaci W
 *
 */
class ReceiptMapper implements RowTransformer {

    /**
     * Converts the integer ReceiptId for the IDENTIFIER column at position 0.
     */
    UdrIdFactory idConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();
        buff.putColumn("ReceiptId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER) //
        );
        buff.putColumn("CustomerCard", DbFactory.newColumnSpec( //
                1, //
                DataType4.STRING) //
        );
        buff.putColumn("TotalDiscount", DbFactory.newColumnSpec( //
                2, //
                DataType4.BIGDECIMAL) //
        );

        buff.putColumn("ReceiptItemsCount", DbFactory.newColumnSpec( //
                3, //
                DataType4.INTEGER) //
        );
        buff.putColumn("ProductType", DbFactory.newColumnSpec( //
                4, //
                DataType4.INTEGER) //
        );

        buff.putColumn("IsReturn", DbFactory.newColumnSpec( //
                5, //
                DataType4.INTEGER) //
        );
        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[6];

        // DataUtils.toInt first turns the raw key into an int, which intId then maps to the
        // identifier value.
        reply[0] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("ReceiptId").getIndex()]));
        reply[1] = data[rsm.getColumn("CustomerCard").getIndex()];

        // brak karty klienta zastępowany pustym napisem
        if (reply[1] == null) {
            reply[1] = "";
        }

        // The discount, item count, product type and return flag pass through as read, including
        // nulls.
        reply[2] = data[rsm.getColumn("TotalDiscount").getIndex()];
        reply[3] = data[rsm.getColumn("ReceiptItemsCount").getIndex()];
        reply[4] = data[rsm.getColumn("ProductType").getIndex()];
        reply[5] = data[rsm.getColumn("IsReturn").getIndex()];

        return reply;
    }
}
