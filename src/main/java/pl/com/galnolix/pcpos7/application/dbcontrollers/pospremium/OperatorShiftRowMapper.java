/*
 * Produces the same nine output columns as OperatorShiftListMapper, but as a RowTransformer: each
 * transform call turns one input row into one output row, with no grouping. Unlike the list
 * mapper, it reads the position name from a PosName column rather than Name. Ids go through the
 * injected UdrIdFactory, ShiftTime keeps the latest of logon, logoff and shiftstop, and the row is
 * flagged as the current position when PosName equals OperatorShiftDb.posGroupName, ignoring case.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.StringUtils;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class OperatorShiftRowMapper implements RowTransformer {

    /**
     * Turns raw ids into the OperatorId value and the combined ShiftId value.
     */
    private UdrIdFactory idMapper;

    OperatorShiftRowMapper(UdrIdFactory idMapper) {
        this.idMapper = idMapper;
    }

    @Override
    public Row mapColumns(Row dataSetColumns) {

        Row row = DataUtils.newBuilder();

        // These indexes must line up with the resultRow slots that transform fills.
        row.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        row.putColumn("OperatorType", new ColumnDescriptor4(1, DataType4.INTEGER));
        row.putColumn("IsCurrentPos", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        row.putColumn("PosName", new ColumnDescriptor4(3, DataType4.STRING));
        row.putColumn("ShiftStatus", new ColumnDescriptor4(4, DataType4.INTEGER));
        row.putColumn("ShiftTime", new ColumnDescriptor4(5, DataType4.DATE));
        row.putColumn("ShiftId", new ColumnDescriptor4(6, DataType4.IDENTIFIER));
        row.putColumn("OperatorName", new ColumnDescriptor4(7, DataType4.STRING));
        row.putColumn("OperatorActive", new ColumnDescriptor4(8, DataType4.BOOLEAN));

        return row;
    }

    @Override
    public Object[] transform(Row dataSetColumns, Object[] dataFromCurrentDataSetRow) throws DataException {
        // OperatorType and ShiftStatus are parsed from their text with TNumbersFactory, so a null
        // value in either throws NullPointerException on toString. ShiftStatus is stored one
        // higher than the source, so 2 becomes 3.
        Object[] resultRow = new Object[9];
        // OperatorId
        resultRow[0] = idMapper.intId(
            DataUtils.toInt(
                dataFromCurrentDataSetRow[dataSetColumns.getColumn("OperatorId").getIndex()]
            )
        );
        // OperatorType
        resultRow[1] = TNumbersFactory.createNumber(
            dataFromCurrentDataSetRow[dataSetColumns.getColumn("Type").getIndex()].
            toString()
        ).asInteger().intValue();
        // IsCurrentPos
        String name = dataFromCurrentDataSetRow[dataSetColumns.getColumn("PosName").getIndex()]
            != null ? dataFromCurrentDataSetRow[dataSetColumns.getColumn("PosName").getIndex()].toString()
                : "";
        // A null PosName becomes an empty string, and that string is still written to the PosName
        // slot.
        if (name.equalsIgnoreCase(OperatorShiftDb.posGroupName)) {
            // to jest ta pozycja
            resultRow[2] = new Boolean(true);
        } else {
            resultRow[2] = new Boolean(false);
        }
        // PosName
        resultRow[3] = name;
        // ShiftStatus
        resultRow[4] = TNumbersFactory.createNumber(
            dataFromCurrentDataSetRow[dataSetColumns.getColumn("ShiftStatus").getIndex()].
            toString()
        ).asInteger().intValue()+1;
        // ShiftTime
        Date logon = (Date) dataFromCurrentDataSetRow[dataSetColumns.getColumn("logon").getIndex()];
        Date logoff = (Date) dataFromCurrentDataSetRow[dataSetColumns.getColumn("logoff").getIndex()];
        // Each null check runs before its before() call, so logon is never null when compared, and
        // the latest non-null timestamp wins. Example: logon 09:00, logoff null, shiftstop 18:30
        // gives 18:30.
        if (logon == null && logoff != null) {
            logon = logoff;
        }
        if (logoff != null && logon.before(logoff)) {
            logon = logoff;
        }
        Date stop = (Date) dataFromCurrentDataSetRow[dataSetColumns.getColumn("shiftstop").getIndex()];
        if (logon == null && stop != null) {
            logon = stop;
        }
        if (stop != null && logon.before(stop)) {
            logon = stop;
        }
        resultRow[5] = logon;
        // Nr
        int operatorId = DataUtils.toInt(
            dataFromCurrentDataSetRow[dataSetColumns.getColumn("OperatorId").getIndex()]
        );
        int shiftId = DataUtils.toInt(
            dataFromCurrentDataSetRow[dataSetColumns.getColumn("ShiftId").getIndex()]
        );
        // ShiftId carries a value pairId derives from both the shift id and the operator id, not
        // the raw shift id.
        resultRow[6] = idMapper.pairId(shiftId, operatorId);
        // OperatorName
        resultRow[7] = dataFromCurrentDataSetRow[dataSetColumns.getColumn("LoginName").getIndex()]
            != null ? dataFromCurrentDataSetRow[dataSetColumns.getColumn("LoginName").getIndex()].toString()
                : "";
        // OperatorActive
        boolean opActive =
            StringUtils.toInt(dataFromCurrentDataSetRow[dataSetColumns.getColumn("operatoractive").getIndex()].
            toString(),1) == 1;
        // Active only when operatoractive converts to 1; a null value throws on toString, while a
        // null LoginName above becomes an empty string.
        resultRow[8] = new Boolean(opActive);

        return resultRow;
    }
}
