/*
 * Presents a RecordSet of cards as a read-only Swing table with five columns: card code, customer
 * code, expiry date, a type or level column, and an inactive flag. Column titles come from
 * CustomerMessages, and both the title and the content of column 3 switch on records.isEof(). Each
 * cell is read from the record set when the table asks for it. A CustomerException while reading a
 * cell shows an empty string.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * CustomerCardTableModel - modeluje zawartosc listy kart klienta
 * dla tabeli
 *
 */
@SuppressWarnings("rawtypes")
public class CustomerCardTableModel extends AbstractTableModel {

    private RecordSet records = null;
    private String[] columnNames = null;

    /**
     * Constructor CustomerCardTableModel
     *
     * @param records lista kart klienta
     */
    public CustomerCardTableModel(RecordSet records) {
        this.records = records;
        // Titles are resolved once here, while getValueAt checks isEof again on every call.
        columnNames = new String[5];
        columnNames[0] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Kod_karty");
        columnNames[1] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Kod_klienta");
        columnNames[2] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Data_waznosci");
        // Column 3 shows the card type when the override right is held and the discount level
        // otherwise; getValueAt switches on the same flag.
        if (records.isEof()) {
            columnNames[3] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Typ_karty");
        } else {
            columnNames[3] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Poziom_rabatu");
        }
        columnNames[4] = CustomerMessages.getInstance().getString("TCustomerCardTableModel.Nieaktywna");
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public int getRowCount() {
        // With the delete right, every card is a row. Without it, the table shows at most one row:
        // three cards give 1 row and no cards give 0.
        if (records.hasNext()) {
            return records.getColumnTotal();
        } else {
            if (records.getColumnTotal() == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            switch (columnIndex) {
                case 0: {
                    return new String(records.getFormattedValue(rowIndex));
                }
                case 1: {
                    return new String(records.getRawValue(rowIndex));
                }
                case 2: {
                    // The date is shown as day.month.year only when isNullAt is true. Otherwise
                    // the cell is blank.
                    if (records.isNullAt(rowIndex)) {
                        return new String(records.getDecimalValue(rowIndex).format2("dd.MM.yyyy"));
                    } else {
                        return new String("");
                    }
                }
                case 3: {
                    // Without the override right, the integer value is shown as text. With it, the
                    // cell shows the width value when cards are managed and is blank otherwise.
                    // The width branch returns a boxed int, not a String.
                    if (!records.isEof()) {
                        return new String((new Integer(records.getIntValue(rowIndex))).toString());
                    } else {
                        if (records.isFirst()) {
                            return records.getWidthAt(rowIndex);
                        } else {
                            return new String("");
                        }
                    }
                }
                case 4: {
                    // True when the record is reported unavailable. When cards are managed, it is
                    // also true when the record is reported as formula or editable. Otherwise it
                    // is false.
                    if (records.isAvailable(rowIndex)) {
                        return new Boolean(true);
                    } else {
                        if (records.isFirst() && (records.isFormula(rowIndex) || records.canEdit(rowIndex))) {
                            return new Boolean(true);
                        } else {
                            return new Boolean(false);
                        }
                    }
                }
                default: {
                    return new String("");
                }
            }
        } catch (CustomerException e) {
            return new String("");
        }
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        // The class comes from the value at row 0. Column 3 can therefore report Integer or
        // String, depending on the rights and on the first row.
        return getValueAt(0, column).getClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell is editable; changes go through the FieldEditor objects of the card list.
        return false;
    }
}
