/*
 * Converts a shift row for one operator into eight output columns laid out by mapColumns and
 * filled by position in transform. The OperatorId and PosGroupId keys become identifiers through
 * idConverter. The shift times, logon times and status pass through unchanged, and the operator
 * name is built from the family and first names.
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
 * Konwersja tabeli zmian do postaci W
 *
 */
class ShiftMapper2 implements RowTransformer {

    /**
     * Used for both IDENTIFIER columns: OperatorId at position 0 and PosGroupId at position 7.
     */
    UdrIdFactory idConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rsm) {
        Row buff = DataUtils.newBuilder();
        buff.putColumn("OperatorId", DbFactory.newColumnSpec( //
                0, //
                DataType4.IDENTIFIER) //
        );
        buff.putColumn("ShiftStart", DbFactory.newColumnSpec( //
                1, //
                DataType4.DATE) //
        );
        buff.putColumn("ShiftStop", DbFactory.newColumnSpec( //
                2, //
                DataType4.DATE) //
        );
        buff.putColumn("ShiftStatus", DbFactory.newColumnSpec( //
                3, //
                DataType4.INTEGER) //
        );
        buff.putColumn("Logon", DbFactory.newColumnSpec( //
                4, //
                DataType4.DATE) //
        );
        buff.putColumn("Logoff", DbFactory.newColumnSpec( //
                5, //
                DataType4.DATE) //
        );
        buff.putColumn("OperatorName", DbFactory.newColumnSpec( //
                6, //
                DataType4.STRING) //
        );
        buff.putColumn("PosGroupId", DbFactory.newColumnSpec( //
                7, //
                DataType4.IDENTIFIER) //
        );
        return buff;
    }

    @Override
    public Object[] transform(Row rsm, Object[] data) {
        Object reply[] = new Object[8];

        reply[0] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("OperatorId").getIndex()]));
        // The start, stop, logon and logoff values are copied as read, with no conversion to the
        // DATE type.
        reply[1] = data[rsm.getColumn("ShiftStart").getIndex()];
        reply[2] = data[rsm.getColumn("ShiftStop").getIndex()];
        reply[3] = data[rsm.getColumn("ShiftStatus").getIndex()];

        reply[4] = data[rsm.getColumn("Logon").getIndex()];
        reply[5] = data[rsm.getColumn("Logoff").getIndex()];
        // OperatorName has no null handling, so FamilyName and FirstName must both be non-null
        // Strings. They are trimmed and joined by one space, so " Nowak" and "Jan " yield "Nowak
        // Jan".
        reply[6] = ((String) data[rsm.getColumn("FamilyName").getIndex()]).trim() + " " + ((String) data[rsm.getColumn("FirstName").getIndex()]).trim();
        reply[7] = idConverter.intId(DataUtils.toInt(data[rsm.getColumn("PosGroupId").getIndex()]));
        return reply;
    }

}
