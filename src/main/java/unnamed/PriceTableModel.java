/*
 * Four-column read-only table model over a DispenserItem array, showing name, code, current amount
 * and initial amount. The constructor keeps the array reference rather than a copy, so row count
 * and cells are read from it on every call. Price cells carry an HTML prefix when the two amounts
 * differ.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class PriceTableModel extends AbstractTableModel {

    private final DispenserItem prices[];
    final PriceUpdatePanel owner;

    PriceTableModel(PriceUpdatePanel owner, DispenserItem prices[]) {
        super();

        this.owner = owner;
        this.prices = prices;
    }

    public int getColumnWidth(int index) {
        switch (index) {
            case 0:
                return 100;
            case 1:
                return 100;
            case 2:
                return 150;
            case 3:
                return 150;
        }

        return 100;
    }

    /**
     * Decimals handed to each column's renderer: 2 for the name column and 4 for the other three.
     */
    public int getColumnDecimals(int index) {
        switch (index) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
                return 4;
            case 3:
                return 4;
        }

        return 2;
    }

    public int getColumnCount() {
        return 4;
    }

    public int getRowCount() {
        return prices.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        String color = "";
        // rows whose prices differ are shown in red
        if (prices[rowIndex].getInitialAmount().compareTo(prices[rowIndex].getAmount()) != 0) {
            // Set only when compareTo returns nonzero. Swing labels render text starting with
            // <html> as HTML, here red and bold. The prefix goes on both price columns but not on
            // name or code.
            color = "<HTML><font color=\"#FF0000\"><b>";
        }

        switch (columnIndex) {
            case 0:
                return prices[rowIndex].getName();
            case 1:
                return prices[rowIndex].getCode();
            case 2:
                return color + prices[rowIndex].getAmount().toStringFormatted("0.00");
            case 3:
                return color + prices[rowIndex].getInitialAmount().toStringFormatted("0.00");
        }

        return "?";
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return NonFoodMessages.getInstance().getString("TVEPetrolPrices.Nazwa");
            case 1:
                return NonFoodMessages.getInstance().getString("TVEPetrolPrices.Kod");
            case 2:
                return NonFoodMessages.getInstance().getString("TVEPetrolPrices.Cena_PC_POS");
            case 3:
                return NonFoodMessages.getInstance().getString("TVEPetrolPrices.Cena_dystryb");
        }

        return "?";
    }
}
