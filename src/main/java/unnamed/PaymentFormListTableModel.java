/*
 * Presents a PaymentFormList2 as a Swing table of up to three columns: name, type label, and a
 * Boolean per row from isDefaultAt. Only columns whose title is not blank are shown, packed to the
 * left in that fixed order. Each cell is read from the source list on demand, and load errors turn
 * into empty strings.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Implementacja modelu tabeli
 */
class PaymentFormListTableModel extends AbstractTableModel {

    private PaymentFormList2 source = null;

    private String nameTitle = "";
    private String typeTitle = "";
    private String changeAllowedTitle = "";

    /**
     * columnCount is both the number of visible columns and the next free slot in columns; slots
     * beyond it stay NONE.
     */
    private int columnCount = 0;
    private PaymentFormColumn[] columns = new PaymentFormColumn[3];

    /**
     * Konstruktor.
     */
    PaymentFormListTableModel(PaymentFormList2 source, String nameTitle, String typeTitle, String isChangeAllowed) {

        columns[0] = PaymentFormColumn.NONE;
        columns[1] = PaymentFormColumn.NONE;
        columns[2] = PaymentFormColumn.NONE;

        this.source = source;
        this.nameTitle = nameTitle;
        this.typeTitle = typeTitle;
        this.changeAllowedTitle = isChangeAllowed;

        // A null title throws NullPointerException at trim(). Example: titles "Name", "  ",
        // "Change" give columns [NAME, ISCHANGEALLOWED, NONE] and columnCount 2.
        if (this.nameTitle.trim().length() > 0) {
            columns[columnCount] = PaymentFormColumn.NAME;
            columnCount++;
        }

        if (this.typeTitle.trim().length() > 0) {
            columns[columnCount] = PaymentFormColumn.TYPE;
            columnCount++;
        }

        if (this.changeAllowedTitle.trim().length() > 0) {
            columns[columnCount] = PaymentFormColumn.ISCHANGEALLOWED;
            columnCount++;
        }
    }

    @Override
    public int getRowCount() {
        return source.getCount();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public Class<?> getColumnClass(int column) {

        // The class is taken from row 0, so ISCHANGEALLOWED reports Boolean unless that row's
        // lookup failed and returned ""; an empty table reports String for every column.
        if (getRowCount() > 0) {
            return getValueAt(0, column).getClass();
        }

        return new String("").getClass();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        String ret_val = "";

        // Indexes 0..2 are accepted here; one at or above columnCount lands on NONE, which has no
        // case and yields "".
        switch (columns[columnIndex]) {
            case NAME:
                try {
                    // A load failure leaves ret_val as "", so the cell shows empty instead of
                    // failing the table.
                    ret_val = source.getNameAt(rowIndex);
                } catch (PaymentFormLoadException ex) {
                }
                break;
            case TYPE:
                try {
                    switch (source.getTypeAt(rowIndex)) {
                        case CARD:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Karta_platnicza");
                            break;
                        case CREDIT:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Karta_kredytowa");
                            break;
                        case CASH:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Gotowka");
                            break;
                        case CHECK:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Czek");
                            break;
                        case COUPON:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Bon");
                            break;
                        case MONEY_TRANSFER:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Przelew");
                            break;
                        case OTHER:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Inna");
                            break;
                        // Any constant not listed gets the cash label.
                        default:
                            ret_val = PaymentFormMessages2.getInstance().getString("TPaymentFormListTableModel.Gotowka");
                            break;
                    }
                } catch (PaymentFormLoadException ex) {
                }
                break;
            case ISCHANGEALLOWED:
                try {
                    // Returns a Boolean rather than a String; on failure it falls through to break
                    // and returns "".
                    return new Boolean(source.isDefaultAt(rowIndex));
                } catch (PaymentFormLoadException ex) {
                }
                break;
        }

        return ret_val;
    }

    @Override
    public String getColumnName(int column) {

        String ret_val = "";

        // Column NONE gets "" as its header.
        switch (columns[column]) {
            case NAME:
                ret_val = nameTitle;
                break;
            case TYPE:
                ret_val = typeTitle;
                break;
            case ISCHANGEALLOWED:
                ret_val = changeAllowedTitle;
                break;
        }

        return ret_val;
    }
}
