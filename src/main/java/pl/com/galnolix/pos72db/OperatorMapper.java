/*
 * Converts an operator row into five output columns, with transform filling the positions in the
 * order mapColumns declares them. The operator id is converted to an identifier, and a missing
 * name becomes an empty string. Family and first names are merged into the single FamilyName
 * column, and FirstName is never exposed as its own column.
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
 * Konwersja tabel operatorów do postaci W oraz z ramach tej konwersji
 * przynależnych tabeli operatorów pól
 *
 *
 */
class OperatorMapper implements RowTransformer {

    UdrIdFactory idConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();
        buff.putColumn("OperatorId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER) //
        );
        buff.putColumn("Name", DbFactory.newColumnSpec( //
                1, //
                DataType4.STRING) //
        );
        buff.putColumn("IsActive", DbFactory.newColumnSpec( //
                2, //
                DataType4.INTEGER) //
        );
        buff.putColumn("Type", DbFactory.newColumnSpec( //
                3, //
                DataType4.INTEGER) //
        );
        buff.putColumn("FamilyName", DbFactory.newColumnSpec( //
                4, //
                DataType4.STRING) //
        );

        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[5];

        reply[0] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("OperatorId").getIndex()]));
        reply[1] = data[rsm.getColumn("Name").getIndex()] != null ? data[rsm.getColumn("Name").getIndex()] : "";
        reply[2] = data[rsm.getColumn("IsActive").getIndex()];
        reply[3] = data[rsm.getColumn("Type").getIndex()];
        // nazwisko i imię łączone w jedno pole
        reply[4] = "";
        // Both name parts are optional: hasColumn covers inputs without the column, and the null
        // check covers empty values.
        if (rsm.hasColumn("FamilyName") && data[rsm.getColumn("FamilyName").getIndex()] != null) {
            reply[4] = ((String) data[rsm.getColumn("FamilyName").getIndex()]).trim();
        }
        if (rsm.hasColumn("FirstName") && data[rsm.getColumn("FirstName").getIndex()] != null) {
            // The first name is appended after a space, so FamilyName " Nowak " and FirstName
            // "Jan" give "Nowak Jan", while a lone FirstName "Jan" gives " Jan" with a leading
            // space.
            reply[4] = ((String) reply[4]) + " " + ((String) data[rsm.getColumn("FirstName").getIndex()]).trim();
        }

        return reply;
    }
}
