/*
 * Swing table model that shows each entry of a CurrencyListView as a row with its name and its
 * numeric code as text. Headers come from CategoryMessages, and both cells and headers go through
 * columnOrder, which maps a displayed column index to a logical one.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class CategoryTableModel2 extends AbstractTableModel {

    private CurrencyListView values = null;
    /**
     * Three logical columns exist, but getColumnCount reports two, so the table only asks for the
     * name and code columns.
     */
    private final int columnCount = 3;
    private int[] columnOrder = null;
    private final String[] columnNames = new String[]{
        CategoryMessages.getInstance().getString("TCategoryTableModel.Nazwa"),
        CategoryMessages.getInstance().getString("TCategoryTableModel.Ilosc_wartosci"),
        CategoryMessages.getInstance().getString("TCategoryTableModel.Obrazek")};

    CategoryTableModel2(CurrencyListView list) {
        this.values = list;
        // Starts as the identity order {0, 1, 2}, so displayed column i shows logical column i.
        columnOrder = new int[columnCount];
        for (int i = 0; i < columnOrder.length; i++) {
            columnOrder[i] = i;
        }
    }

    @Override
    public int getRowCount() {
        return values.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int recordIndex, int columnIndex) {
        try {
            // Example: code 42 in a row gives the cell "42". A BarcodeUiException from the list
            // view gives an empty cell instead of being thrown.
            switch (columnOrder[columnIndex]) {
                case 0:
                    return new String(values.getName(recordIndex));
                case 1:
                    return new String(Integer.valueOf(values.getCode(recordIndex)).toString());
                case 2:
                    return null;
                default:
                    return new String("");
            }
        } catch (BarcodeUiException e) {
            return new String("");
        }
    }

    /**
     * Zwraca etykietę kolumny.
     *
     * @param i indeks kolumny
     * @return String
     */
    @Override
    public String getColumnName(int i) {
        return getColumnNames()[columnOrder[i]];
    }

    /**
     * Zwraca zestaw nazw kolumn tabeli.
     *
     * @return nazwy kolumn do wyświetlenia użytkownikowi.
     */
    public String[] getColumnNames() {
        return columnNames;
    }

}
