package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Implementation of the table model.
 */
class TransactionTableModel
        extends AbstractTableModel {

    // data rows that are used
    private TransactionRow[] rows;
    // created column names
    private String[] columnNames = {
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Data_operacji"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Czas_operacji"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Kasjer"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Dystrybutor"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Rodzaj_transakcji"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Numer_paragonu"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Nazwa_paliwa"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Ilosc_paliwa"),
        NonFoodMessages.getInstance().getString("TVEDispenserTransactions.Wartosc_paliwa")
    };
    
    /**
     * The owner is stored but never read in this class.
     */
    final ReceiptHistoryView owner;

    /**
     * Konstruktor
     * 
     * @param data 
     * 		dane tabeli
     */
    public TransactionTableModel(ReceiptHistoryView  owner, TransactionRow[] data) {
        // The data array is kept by reference; a null array makes getRowCount fail.
        this.owner=owner;
        // zachowaj zapisane dane
        setRows(data);
    }

    /**
     * 
     * @param data 
     */
    public void setRows(TransactionRow[] data) {
        // No table-changed event is fired; callers must refresh the view themselves.
        rows = data;
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        // liczba kolumn
        return columnNames.length;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // liczba wierszy
        return rows.length;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int col) {
        // biezace wiersze
        TransactionRow biezaca = rows[row];
        // sprawdz poprawnosc danych ?
        if (biezaca == null)
            // zwroc pusty lancuch
            return "";
        // wartosc kolumny
        Object g = null;
        // wyznacz wartosc
        switch (col) {
            // Columns 0 to 8 follow the order of columnNames; any other index gives a placeholder
            // value.
            case 0:
                // dzienna data operacji
                g = biezaca.getDate();
                break;
            case 1:
                // czas operacji
                g = biezaca.getTime();
                break;
            case 2:
                // kasjer, ktory przeprowadzil sprzedaz
                g = biezaca.getCashier();
                break;
            case 3:
                // dystrybutor, na ktorym przeprowadzono transakcje
                g = biezaca.getDispenser();
                break;
            case 4:
                // rodzaj transakcji
                g = biezaca.getTransactionType();
                break;
            case 5:
                // numer paragonu
                g = biezaca.getReceiptNumber();
                break;
            case 6:
                // nazwa paliwa
                g = biezaca.getFuelName();
                break;
            case 7:
                // ilosc paliwa
                g = biezaca.getFuelQuantity();
                break;
            case 8:
                // wartosc paliwa
                g = biezaca.getFuelValue();
                break;
            default:
                // nieznana kraina
                g = "???";
                // A null cell value is shown as the text "null", while a null row is shown as an
                // empty string.
                break;
        }
        // zwroc wartosc
        return g == null ? "null" : g;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        // sprawdz czy jestesmy w granicach
        if (columnNames.length < column)
            return "???";
        // zwroc zadana
        return columnNames[column];
    }

    /**
     * Get column width
     * 
     * @param column
     * column number
     * @return
     * desired column width in pixels
     */
    public int getColumnWidth(int column) {
        // Column widths in pixels; columns 0 and 6 to 8 use the default of 100.
        switch (column) {
            default:
                // Column 0 takes this default width.
                return 100;
            case 1:
                return 105;
            case 2:
                return 140;
            case 3:
                return 80;
            case 4:
                return 190;
            case 5:
                return 170;
        }
    }

    /**
     * Get column precision
     * 
     * @param column
     * column number
     * @return
     * column precision
     */
    public int getColumnPrecision(int column) {
        // Only the fuel quantity (7) and value (8) columns use 4 decimal places.
        switch (column) {
            default:
                return 0;
            case 7:
                return 4;
            case 8:
                return 4;
        }
    }
}
