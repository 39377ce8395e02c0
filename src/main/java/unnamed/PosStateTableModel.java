/*
 * Table model that shows POS statistics as seven fixed label and value rows in two columns. Labels
 * come from Messages2 by key, and values are read from the current LineItemData on every
 * getValueAt call, so nothing is cached. setStats swaps the data object and notifies listeners so
 * the table redraws all rows.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model danych tabeli stanu pos-a.
 *
 */
public class PosStateTableModel extends AbstractTableModel {

    /**
     * zestaw ogólnych statystyk z posa, które mają się ukazac w oknie
     */
    private LineItemData stats;

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        // Fixed at 7 because getValueAt answers only rows 0 to 6.
        return 7;
    }

    /**
     * Tworzy nowy obiekt klasy <code>PosStateTableModel</code>.
     *
     *
     * @param stats zestaw ogólnych statystyk z posa, które mają się ukazac w
     * oknie
     */
    public PosStateTableModel(LineItemData stats) {
        super();

        this.stats = stats;
    }

    @Override
    public String getColumnName(int column) {
        // Any column other than 0 and 1 gets an empty header.
        String result = "";
        switch (column) {
            case 0:
                result = Messages2.getInstance().getString("TPosStateTableModel.Parametr");
                break;
            case 1:
                result = Messages2.getInstance().getString("TPosStateTableModel.Wartosc");
                break;

        }
        return result;
    }

    /**
     * Column 0 holds the label and column 1 the value read from stats; any other column gives an
     * empty string, and a row outside 0 to 6 gives null. Column 1 dereferences stats, so a null
     * stats throws NullPointerException there.
     */
    @Override
    public Object getValueAt(int row, int column) {

        // Rows 0 to 3 return the stats values as plain objects and leave their display to the
        // table's renderer.
        if (row == 0) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Ilosc_paragonow");
                case 1:
                    return stats.getScale();
                default:
                    return "";

            }
        } else if (row == 1) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Wartosc_paragonow");
                case 1:
                    return stats.getAmount();
                default:
                    return "";

            }
        } else if (row == 2) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Srednia_ilosc_pozycji_na_paragonie");
                case 1:
                    return stats.getPrice();
                default:
                    return "";

            }
        } else if (row == 3) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Srednia_wartosc_paragonu");
                case 1:
                    return stats.getTotal();
                default:
                    return "";

            }
        } else if (row == 4) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Czas_ostatniego_paragonu");
                case 1:
                    // A null getUnit() shows as an empty cell instead of a time formatted as
                    // HH:mm:ss.
                    return (stats.getUnit() != null) ? stats.getUnit().format2("HH:mm:ss") : "";
                default:
                    return "";

            }
        } else if (row == 5) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Ilosc_otwartych_rachunkow");
                case 1:
                    // getPosition() must not return null here, since it is converted with
                    // toString() directly.
                    return stats.getPosition().toString();
                default:
                    return "";

            }
        } else if (row == 6) {
            switch (column) {
                case 0:
                    return Messages2.getInstance().getString("TPosStateTableModel.Wartosc_otwartych_rachunkow");
                case 1:
                    return stats.getQuantity().toStringFormatted("0.00");
                default:
                    return "";

            }
        }
        return null;
    }

    /**
     * Metoda ustawia zestaw parametrów stanu systemu do wyświetlenia w
     * komponencie.
     *
     *
     * @param stats zestaw ogólnych statystyk z posa, które mają się ukazac w
     * oknie
     */
    public void setStats(LineItemData stats) {
        this.stats = stats;
        // fireTableDataChanged tells every listening JTable to reread all cells; without it the
        // old values stay on screen.
        fireTableDataChanged();
    }

}
