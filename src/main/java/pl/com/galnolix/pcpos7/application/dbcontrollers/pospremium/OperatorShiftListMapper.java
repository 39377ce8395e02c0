/*
 * Turns operator and shift rows into one output row per operator, treating consecutive input rows
 * that share an OperatorId as one group. mapColumns declares the nine output columns,
 * startsNewGroup marks a boundary whenever the OperatorId changes, and collectGroup builds the
 * output from the first row of each group only. Raw ids are converted through the injected
 * UdrIdFactory, and the three shift timestamps are collapsed to the latest known one. The current
 * point-of-sale flag comes from comparing the position name with OperatorShiftDb.posGroupName,
 * ignoring case.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.StringUtils;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.GroupingTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class OperatorShiftListMapper implements GroupingTransformer {

    /**
     * Used by every collectGroup call to build both the OperatorId and the combined ShiftId
     * values.
     */
    private UdrIdFactory idMapper;

    OperatorShiftListMapper(UdrIdFactory idMapper) {
        this.idMapper = idMapper;
    }

    @Override
    public Row mapColumns(Row dataSetColumns) {
        Row row = DataUtils.newBuilder();

        // These indexes must match the slots collectGroup writes in resultRow, for example
        // ShiftTime at index 5 and OperatorActive at index 8.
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
    public Object[] collectGroup(Row dataSetColumns, ArrayList dataGroup) throws DataException {
        // Every slot reads dataGroup.get(0), so later rows of the same operator are dropped and
        // the input order decides which shift appears. OperatorType and ShiftStatus are parsed
        // from their text with TNumbersFactory, so a null value in either throws
        // NullPointerException on toString; ShiftStatus is stored one higher than the source, so 0
        // becomes 1.
        Object[] resultRow = new Object[9];
        // OperatorId
        resultRow[0] = idMapper.intId(
            DataUtils.toInt(
                ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("OperatorId").getIndex()]
            )
        );
        // OperatorType
        resultRow[1] = TNumbersFactory.createNumber(
            ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("Type").getIndex()].
            toString()
        ).asInteger().intValue();
        // IsCurrentPos
        String name = ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("Name").getIndex()]
            != null ? ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("Name").getIndex()].toString()
                : "";
        // The position name comes from the Name column here; a null Name becomes an empty string,
        // and that string is still written as PosName.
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
            ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("ShiftStatus").getIndex()].
            toString()
        ).asInteger().intValue()+1;
        // ShiftTime
        Date logon = (Date) ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("logon").getIndex()];
        Date logoff = (Date) ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("logoff").getIndex()];
        // Keeps the latest non-null of logon, logoff and shiftstop: a null logon takes the other
        // value, and a later value replaces it. Because each before() call is guarded by these
        // null checks, logon is never null when it is compared. Example: logon 08:00, logoff
        // 16:00, shiftstop 17:00 gives 17:00; all three null gives null.
        if (logon == null && logoff != null) {
            logon = logoff;
        }
        if (logoff != null && logon.before(logoff)) {
            logon = logoff;
        }
        Date stop = (Date) ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("shiftstop").getIndex()];
        if (logon == null && stop != null) {
            logon = stop;
        }
        if (stop != null && logon.before(stop)) {
            logon = stop;
        }
        resultRow[5] = logon;
        // Nr
        int operatorId = DataUtils.toInt(
            ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("OperatorId").getIndex()]
        );
        int shiftId = DataUtils.toInt(
            ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("ShiftId").getIndex()]
        );
        // The ShiftId output is not the raw shift id but a value pairId derives from both the
        // shift id and the operator id.
        resultRow[6] = idMapper.pairId(shiftId, operatorId);
        // OperatorName
        resultRow[7] = ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("LoginName").getIndex()]
            != null ? ((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("LoginName").getIndex()].toString()
                : "";
        // OperatorActive
        boolean opActive =
            StringUtils.toInt(((Object[]) dataGroup.get(0))[dataSetColumns.getColumn("operatoractive").getIndex()].
            toString(),1) == 1;
        // opActive is true only when operatoractive converts to 1 through StringUtils.toInt; a
        // null value throws NullPointerException on toString. LoginName above falls back to an
        // empty string when it is null.
        resultRow[8] = new Boolean(opActive);

        return resultRow;
    }

    @Override
    public boolean startsNewGroup(Row dataSetColumns, Object[] currentDataSetRow, Object[] previousDataSetRow) {
        // It returns true when the
        // OperatorId differs from the previous row, and false when it is the same.
        ColumnInfo3 columnInfo = dataSetColumns.getColumn("OperatorId");

        // Only adjacent rows are compared, so an operator's rows must arrive consecutively to form
        // a single group. Example: OperatorIds 5, 5, 7, 5 form three groups, and operator 5
        // appears twice in the output.
        if (DataUtils.toInt(currentDataSetRow[columnInfo.getIndex()])
         != DataUtils.toInt(previousDataSetRow[columnInfo.getIndex()])) {
            return true;
        }

        return false;
    }
}
