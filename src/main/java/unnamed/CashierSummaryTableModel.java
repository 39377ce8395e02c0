/*
 * Table model over buffered ShiftInfo2 items with thirteen columns, indexed 0 to 12, each tied to
 * a CashierColumn2 name. getValueAt formats a cell by index, getCellValue maps a column name to
 * that index, and compareRecords orders two items by column name for the base class's sorting.
 * getColumnCount comes from the enum, so the enum's constants must line up with the thirteen
 * cases. An index beyond them yields "" for the value and String.class for the type.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;

class CashierSummaryTableModel extends BufferedTableModel {

    /**
     * Used only to format the column 1 key.
     */
    private KeyFormatter cashierNames = null;

    public CashierSummaryTableModel(KeyFormatter cashierNames, int documentCapacity, Logger2 logger, ExecutorService watchdog) {
        super(documentCapacity, logger, watchdog);
        this.cashierNames = cashierNames;
    }

    /**
     * Wraps each fetched record in a ShiftRecord using the inherited defaultFormat. Every cast to
     * ShiftInfo2 in this class relies on toItem building items here.
     */
    protected ShiftInfo2 createRecord(FieldAccessor record) throws DataException {
        return new ShiftRecord(record, defaultFormat);
    }

    /**
     * Looks up both items by row index and returns compareRecords' ordering result for that
     * column. An index out of range throws.
     */
    @Override
    public int countMatches(String columnName, int sourceRecordIndex, int targetRecordIndex) {
        return compareRecords(columnName, (ShiftInfo2) items.get(sourceRecordIndex), (ShiftInfo2) items.get(targetRecordIndex));
    }

    /**
     * A null value or a bad row index is printed and turned into "", so the table shows an empty
     * cell instead of failing.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        try {

            switch (columnIndex) {

                case 0:
                    return ((ShiftInfo2) items.get(rowIndex)).getKey().toString();

                case 1:
                    return cashierNames.formatKey(((ShiftInfo2) items.get(rowIndex)).getLastKey());

                case 2:

                    // Type code 0 and type code 1 get their own labels; every other code gets the
                    // generic label.
                    switch (((ShiftInfo2) items.get(rowIndex)).getPosition()) {

                        case 0:
                            return "Rozliczenie";

                        case 1:
                            return "Odbior częściowy";

                        default:
                            return "Inny Dokument";
                    }


                case 3:
                    return ((ShiftInfo2) items.get(rowIndex)).hasNext();

                case 4:
                    return ((ShiftInfo2) items.get(rowIndex)).totalCashIn().asBigDecimal();

                case 5:
                    return ((ShiftInfo2) items.get(rowIndex)).totalCashOut().asBigDecimal();

                case 6:
                    // Column 6 shows date and time with a two-digit year, while column 7 shows
                    // only the date with a four-digit year.
                    return ((ShiftInfo2) items.get(rowIndex)).getRecord().format("yy-MM-dd HH:mm:ss");

                case 7:
                    return ((ShiftInfo2) items.get(rowIndex)).getCurrentRecord().format("yyyy-MM-dd");

                case 8:
                    return ((ShiftInfo2) items.get(rowIndex)).shiftStart().format("yy-MM-dd HH:mm:ss");

                case 9:
                    return ((ShiftInfo2) items.get(rowIndex)).shiftStop().format("yy-MM-dd HH:mm:ss");

                // Counts are returned as text, but compareRecords compares them as ints. So 10
                // sorts after 9 there, whereas comparing the strings would put "10" before "9".
                case 10:
                    return String.valueOf(((ShiftInfo2) items.get(rowIndex)).canceledReceiptCount());

                case 11:
                    return String.valueOf(((ShiftInfo2) items.get(rowIndex)).receiptCount());

                case 12:
                    return String.valueOf(((ShiftInfo2) items.get(rowIndex)).stornoCount());

                default:

                    return "";

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Matches names without regard to case; an unknown name returns "".
     */
    @Override
    public Object getCellValue(int row, String columnName) {

        if (columnName.equalsIgnoreCase(CashierColumn2.CcId.name())) return getValueAt(row, 0);
        if (columnName.equalsIgnoreCase(CashierColumn2.CashierId.name())) return getValueAt(row, 1);
        if (columnName.equalsIgnoreCase(CashierColumn2.Type.name())) return getValueAt(row, 2);
        if (columnName.equalsIgnoreCase(CashierColumn2.IsActive.name())) return getValueAt(row, 3);
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashIn.name())) return getValueAt(row, 4);
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashOut.name())) return getValueAt(row, 5);
        if (columnName.equalsIgnoreCase(CashierColumn2.LastUpdate.name())) return getValueAt(row, 6);
        if (columnName.equalsIgnoreCase(CashierColumn2.Creation.name())) return getValueAt(row, 7);
        if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStart.name())) return getValueAt(row, 8);
        if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStop.name())) return getValueAt(row, 9);
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCanceledReceiptCount.name())) return getValueAt(row, 10);
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalReceiptCount.name())) return getValueAt(row, 11);
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalStornoCount.name())) return getValueAt(row, 12);

        return "";
    }

    /**
     * Gives the enum name for each index, in the same order as getValueAt; an out-of-range index
     * returns null.
     */
    @Override
    public String getColumnName(int columnIndex) {

        switch (columnIndex) {
            case 0: return CashierColumn2.CcId.name();
            case 1: return CashierColumn2.CashierId.name();
            case 2: return CashierColumn2.Type.name();
            case 3: return CashierColumn2.IsActive.name();
            case 4: return CashierColumn2.TotalCashIn.name();
            case 5: return CashierColumn2.TotalCashOut.name();
            case 6: return CashierColumn2.LastUpdate.name();
            case 7: return CashierColumn2.Creation.name();
            case 8: return CashierColumn2.ShiftStart.name();
            case 9: return CashierColumn2.ShiftStop.name();
            case 10: return CashierColumn2.TotalCanceledReceiptCount.name();
            case 11: return CashierColumn2.TotalReceiptCount.name();
            case 12: return CashierColumn2.TotalStornoCount.name();
            default: return null;
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        switch (columnIndex) {
            case 0: return Value2.class;
            case 1: return Value2.class;
            case 2: return String.class;
            case 3: return Boolean.class;
            case 4: return BigDecimal.class;
            case 5: return BigDecimal.class;
            case 6: return String.class;
            case 7: return String.class;
            case 8: return String.class;
            case 9: return String.class;
            case 10: return String.class;
            case 11: return String.class;
            case 12: return String.class;
        }

        return String.class;
    }

    @Override
    public int getColumnCount() {

        return CashierColumn2.values().length;
    }

    /**
     * An unknown column name returns 0, so the two items count as equal. A DataException while
     * reading either key is printed and returns -1 whatever the real order is.
     */
    protected int compareRecords(String columnName, ShiftInfo2 r1, ShiftInfo2 r2) {

        int value = 0;

        if (columnName.equalsIgnoreCase(CashierColumn2.CcId.name())) {

            try {

                value = r1.getKey().compareTo(r2.getKey());

            } catch (DataException ex) {

                ex.printStackTrace();
                return -1;
            }


        } else
        if (columnName.equalsIgnoreCase(CashierColumn2.CashierId.name())) {

            try {

                value = r1.getLastKey().compareTo(r2.getLastKey());

            } catch (DataException ex) {

                ex.printStackTrace();
                return -1;
            }
        } else

        if (columnName.equalsIgnoreCase(CashierColumn2.Type.name())) value = new Integer(r1.getPosition()).compareTo(new Integer(r2.getPosition())); else
        if (columnName.equalsIgnoreCase(CashierColumn2.IsActive.name())) value = r1.hasNext() == r2.hasNext() ? 0 : r1.hasNext() ? 1 : -1; else
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashIn.name())) value = r1.totalCashIn().compareTo(r2.totalCashIn()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCashOut.name())) value = r1.totalCashOut().compareTo(r2.totalCashOut()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.LastUpdate.name())) value = r1.getRecord().compareTo(r2.getRecord()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.Creation.name())) value = r1.getCurrentRecord().compareTo(r2.getCurrentRecord()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStart.name())) value = r1.shiftStart().compareTo(r2.shiftStart()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.ShiftStop.name())) value = r1.shiftStop().compareTo(r2.shiftStop()); else
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalCanceledReceiptCount.name())) value = new Integer(r1.canceledReceiptCount()).compareTo(new Integer(r2.canceledReceiptCount())); else
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalReceiptCount.name())) value = new Integer(r1.receiptCount()).compareTo(new Integer(r2.receiptCount())); else
        if (columnName.equalsIgnoreCase(CashierColumn2.TotalStornoCount.name())) value = new Integer(r1.stornoCount()).compareTo(new Integer(r2.stornoCount()));

        return value;
    }

    /**
     * Base-class hook that turns a fetched record into a row item.
     */
    @Override
    protected RowCursor toItem(FieldAccessor record) throws DataException {
        return createRecord(record);
    }

    @Override
    protected int compareItems(String columnName, RowCursor r1, RowCursor r2) {
        return compareRecords(columnName, (ShiftInfo2)r1, (ShiftInfo2)r2);
    }
}
