package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model danych grup towarowych.
 *
 *
 */
public class ProductGroupTableModel3 extends AbstractTableModel {


    /**
     * Nothing in the class assigns this, so it is used only when groupSource is null, and is then
     * null too.
     */
    private ValueList2 fallbackSource = null;//opcjonalne źródło danych zastępcze ProductGroupCollection
    private PrintableSection groupSource = null;//źródło danych grup produktów po filtrach

    /**
     * Utwórz model listy grup.
     *
     * @param col lista grup produktów
     */
    public ProductGroupTableModel3(PrintableSection col) {
        groupSource = col;
    }

    /**
     *
     * @return liczba elementów modelu
     */
    @Override
    public int getRowCount() {

        if (groupSource != null) {
            return groupSource.getCount();
        }

        return fallbackSource.size();
    }

    /**
     *
     * @return liczba kolumn
     */
    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        String returnValue = "";//wartość

        try {

            if (groupSource != null) {
                // A failed name lookup shows as an empty cell instead of breaking table painting.
                returnValue = new String(groupSource.getNameAt(rowIndex));
            } else {
                returnValue = new String(fallbackSource.getValue(rowIndex));
            }

        } catch (CodeGroupException e) {//wyjątek ścieżki danych

            return "";//zwróć pusty ciąg
        }

        return returnValue;
    }

    /**
     * Pobierz nazwę kolumny.
     *
     * @param columnIndex indeks kolumny
     * @return nazwa kolumny
     */
    @Override
    public String getColumnName(int columnIndex) {

        String returnString = "";//ciąg zwracany

        // Every column gets the same localized header, since there is only one column.
        returnString = MessageBundle10.getInstance().getString("TProductGroupTableModel.Nazwa");//nazwa kolumny

        return returnString;

    }
}
