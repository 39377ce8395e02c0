/*
 * Shows rows of a SalesItem in a Swing table whose columns are chosen by which header strings the
 * caller passes. The constructor lays the enabled columns out in a fixed order in the columns
 * array. Every other method turns a visible column index into a ColumnKind through that array
 * before reading or writing the row. Cells are read from and written straight to the objects
 * returned by getAmountsAt, and the editable flag widens the set of columns the user may change.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DayStatusTableModel extends AbstractTableModel {

    /**
     * Supplies the row count and each row's amounts; edits are written into those amount objects
     * directly.
     */
    private SalesItem sessions;

    private boolean editable;
    private String nameHeader = "";
    private String openOfDayHeader = "";
    private String endOfDayHeader = "";
    private String cashHeader = "";
    private String subsHeader = "";
    private String payInHeader = "";
    private String payOutHeader = "";
    private String partClearingHeader = "";
    private String counterHeader = "";

    private int columnCount = 0;

    /**
     * Maps a visible column index to its kind; it has nine slots, one for each header the
     * constructor can enable.
     */
    private ColumnKind[] columns = new ColumnKind[9];

    DayStatusTableModel(SalesItem sessions, boolean editable, String nameHeader, String openOfDayHeader, String endOfDayHeader, String cashHeader, String subsHeader, String payInHeader, String payOutHeader, String counterHeader, String partClearingHeader) {
        this.sessions = sessions;
        this.editable = editable;

        columns[0] = ColumnKind.NONE;
        columns[1] = ColumnKind.NONE;
        columns[2] = ColumnKind.NONE;
        columns[3] = ColumnKind.NONE;

        this.nameHeader = nameHeader;
        this.openOfDayHeader = openOfDayHeader;
        this.endOfDayHeader = endOfDayHeader;
        this.cashHeader = cashHeader;
        this.subsHeader = subsHeader;
        this.payInHeader = payInHeader;
        this.payOutHeader = payOutHeader;
        this.partClearingHeader = partClearingHeader;
        this.counterHeader = counterHeader;

        // Only headers with non-whitespace text add a column, in this fixed order. For example,
        // headers "Name", blank and "End" with the rest blank give columns[0]=NAME,
        // columns[1]=END_OF_DAY and a columnCount of 2.
        if (this.nameHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.NAME;
            columnCount++;
        }

        if (this.openOfDayHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.OPEN_OF_DAY;
            columnCount++;
        }

        if (this.endOfDayHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.END_OF_DAY;
            columnCount++;
        }

        if (this.cashHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.CASH;
            columnCount++;
        }

        if (this.subsHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.SUBS;
            columnCount++;
        }

        if (this.payInHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.PayIn;
            columnCount++;
        }

        if (this.payOutHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.PayOut;
            columnCount++;
        }

        if (this.partClearingHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.PartClearing;
            columnCount++;
        }

        if (this.counterHeader.trim().length() > 0) {
            columns[columnCount] = ColumnKind.Counter;
            columnCount++;
        }
    }

    @Override
    public int getRowCount() {
        return sessions.getQuantity();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The returned type varies by column: END_OF_DAY is a double from the gross amount, CASH
        // is the net amount's plain toString, SUBS is gross minus net, and Counter is the
        // precision as text. The other kinds use the "0.00" pattern.
        switch (columns[columnIndex]) {
            case NAME:
                return sessions.getAmountsAt(rowIndex).getTaxGroup().getName();
            case OPEN_OF_DAY:
                return sessions.getAmountsAt(rowIndex).getDiscount().toStringFormatted("0.00");
            case END_OF_DAY:
                return sessions.getAmountsAt(rowIndex).getGross().asDouble();
            case CASH:
                return sessions.getAmountsAt(rowIndex).getNet().toString();
            case SUBS:
                return sessions.getAmountsAt(rowIndex).getGross().subtract(sessions.getAmountsAt(rowIndex).getNet()).toStringFormatted("0.00");
            case PayIn:
                return sessions.getAmountsAt(rowIndex).getTax().toStringFormatted("0.00");
            case PayOut:
                return sessions.getAmountsAt(rowIndex).getSurcharge().toStringFormatted("0.00");
            case PartClearing:
                return sessions.getAmountsAt(rowIndex).getRefund().toStringFormatted("0.00");
            case Counter:
                return "" + sessions.getAmountsAt(rowIndex).getPrecision();
        }

        return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // In editable mode four columns accept input; otherwise END_OF_DAY is still editable.
        if (editable) {

            if (columns[columnIndex] == ColumnKind.END_OF_DAY || columns[columnIndex] == ColumnKind.CASH || columns[columnIndex] == ColumnKind.PayIn || columns[columnIndex] == ColumnKind.PayOut) {
                return true;
            } else {

                return false;
            }
        } else {

            if (columns[columnIndex] == ColumnKind.END_OF_DAY) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // aValue is cast to String before parsing, so the editor must hand over text. END_OF_DAY
        // is written with setNet, CASH with setGross, PayIn with setTax and PayOut with
        // setDiscount; other kinds are ignored.
        if (editable) {
            switch (columns[columnIndex]) {
                case END_OF_DAY:
                    sessions.getAmountsAt(rowIndex).setNet(TNumbersFactory.createNumber((String) aValue));
                    break;
                case CASH:
                    sessions.getAmountsAt(rowIndex).setGross(TNumbersFactory.createNumber((String) aValue));
                    break;
                case PayIn:
                    sessions.getAmountsAt(rowIndex).setTax(TNumbersFactory.createNumber((String) aValue));
                    break;
                case PayOut:
                    sessions.getAmountsAt(rowIndex).setDiscount(TNumbersFactory.createNumber((String) aValue));
                    break;
            }
        } else {
            // With editing off only END_OF_DAY is written, matching what isCellEditable allows.
            switch (columns[columnIndex]) {
                case END_OF_DAY:
                    sessions.getAmountsAt(rowIndex).setNet(TNumbersFactory.createNumber((String) aValue));
                    break;
            }
        }
    }

    @Override
    public String getColumnName(int columnIndex) {
        String header = "";

        // Returns the header that enabled the column, so names follow the order built in the
        // constructor.
        switch (columns[columnIndex]) {
            case NAME:
                header = nameHeader;
                break;
            case OPEN_OF_DAY:
                header = openOfDayHeader;
                break;
            case END_OF_DAY:
                header = endOfDayHeader;
                break;
            case CASH:
                header = cashHeader;
                break;
            case SUBS:
                header = subsHeader;
                break;
            case PayIn:
                header = payInHeader;
                break;
            case PayOut:
                header = payOutHeader;
                break;
            case PartClearing:
                header = partClearingHeader;
                break;
            case Counter:
                header = counterHeader;
                break;

        }

        return header;
    }
}
