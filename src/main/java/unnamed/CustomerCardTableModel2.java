package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model tabeli numerów rejestracyjnych kontrahenta i przypisanych do nich kart.
 */
class CustomerCardTableModel2 extends AbstractTableModel {

    final CustomerPanel owner;
    private boolean twoColumns = false;

    /**
     * Tworzy model dla numerów rejestracyjnych.
     *
     * @param twoColumns czy pokazywać kolumnę z przypisaną kartą
     */
    public CustomerCardTableModel2(CustomerPanel owner, boolean twoColumns) {
        this.owner = owner;
        this.twoColumns = twoColumns;
    }

    /**
     * Zwraca liczbę kolumn w tabeli.
     */
    public int getColumnCount() {
        // The second column, the assigned card, exists only when twoColumns is true.
        return twoColumns ? 2 : 1;
    }

    /**
     * Zwraca liczbę wierszy w tabeli.
     */
    public int getRowCount() {
        return owner.client.getRegistrationNumbers().getPlateCount();
    }

    /**
     * Zwraca wartość komórki.
     *
     * @param rowIndex    indeks wiersza - numeru rejestracyjnego.
     * @param columnIndex indeks kolumny.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            switch (columnIndex) {
                case 0:
                    // Any CustomerException while reading a row yields an empty string so the
                    // table keeps painting.
                    return new String(owner.client.getRegistrationNumbers().getPlateNumber(rowIndex));
                case 1: {
                    String licensePlate = owner.client.getRegistrationNumbers().getCardName(rowIndex);
                    // A row with no card shows a localized placeholder instead of null.
                    return licensePlate != null ? licensePlate : MessageBundle6.getInstance().getString("TVECustomer.Brak_przypisanej_karty");
                }
                default:
                    return new String("");
            }
        } catch (CustomerException e) {
            return new String("");
        }
    }

    /**
     * Zwraca nazwe kolumny w zależności od indeksu.
     */
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return MessageBundle6.getInstance().getString("TVECustomer.Numer_rejestracyjny");
            case 1:
                return MessageBundle6.getInstance().getString("TVECustomer.Karta_przypisana_do_numeru");
        }
        return new String("");
    }

    /**
     * Zwraca klase zawartych informacji w kolumnie.
     */
    public Class getColumnClass(int columnIndex) {
        // The class is taken from row 0; with no rows the model still returns an empty string, so
        // the column class is String.
        return getValueAt(0, columnIndex).getClass();
    }

    /**
     * Komórki nie są edytowalne.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
