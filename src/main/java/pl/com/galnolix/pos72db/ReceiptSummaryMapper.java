/*
 * Flattens a receipt summary row into nine output columns, in the order mapColumns lists them and
 * transform fills them. Every value except the cashier name is copied unchanged from the input
 * column of the same name. The cashier name is assembled from FamilyName and FirstName, which are
 * read from the input but are not output columns.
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
 *
 * Konwersja tabel paragonów do postaci W oraz z ramach tej konwersji
 * przynależnych paragonow wiele pól
 *
 */
class ReceiptSummaryMapper implements RowTransformer {

    UdrIdFactory idConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();

        // The positions given here are the array indices transform writes to, so reordering a
        // column means changing both methods.
        buff.putColumn("Type", DbFactory.newColumnSpec( //
                0,
                DataType4.INTEGER) //
        );
        buff.putColumn("TotalBrutto", DbFactory.newColumnSpec( //
                1,
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("TotalDiscount", DbFactory.newColumnSpec( //
                2,
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("Date", DbFactory.newColumnSpec( //
                3,
                DataType4.DATE) //
        );
        buff.putColumn("Card", DbFactory.newColumnSpec( //
                4,
                DataType4.STRING) //
        );
        buff.putColumn("PrinterStatus", DbFactory.newColumnSpec( //
                5,
                DataType4.INTEGER) //
        );
        buff.putColumn("CashierName", DbFactory.newColumnSpec( //
                6,
                DataType4.STRING) //
        );
        buff.putColumn("ValueDiscount", DbFactory.newColumnSpec( //
                7,
                DataType4.BIGDECIMAL) //
        );
        buff.putColumn("TotalBill", DbFactory.newColumnSpec( //
                8,
                DataType4.BIGDECIMAL) //
        );
        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[9];

        reply[0] = data[rsm.getColumn("Type").getIndex()];
        reply[1] = data[rsm.getColumn("TotalBrutto").getIndex()];
        reply[2] = data[rsm.getColumn("TotalDiscount").getIndex()];
        // Date is passed through with no conversion, so the input value must already fit the DATE
        // spec.
        reply[3] = data[rsm.getColumn("Date").getIndex()];
        reply[4] = data[rsm.getColumn("Card").getIndex()];
        reply[5] = data[rsm.getColumn("PrinterStatus").getIndex()];

        // Both name parts are cast to String and trimmed without null checks, so the input must
        // provide non-null text for each; for example, "Kowalska " and "Anna" give "Kowalska
        // Anna".
        reply[6] = ((String) data[rsm.getColumn("FamilyName").getIndex()]).trim() + " " + ((String) data[rsm.getColumn("FirstName").getIndex()]).trim();

        reply[7] = data[rsm.getColumn("ValueDiscount").getIndex()];
        reply[8] = data[rsm.getColumn("TotalBill").getIndex()];
        return reply;
    }
}
