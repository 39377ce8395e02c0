/*
 * Table source for the tariff chooser. fillRows replaces the rows with one Row3 per tariff,
 * holding its name, its price formatted "0.00" and a copy of its code. It then sets two column
 * ids, names and widths; before that, every array is empty and there are no rows. getRowValue
 * returns the stored code for TariffSelector to match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

class TariffTable implements TableDataSource2 {

    final TariffSelector owner;

    private int[] codes;
    private String[] columnNames;
    private int[] widths;

    private ArrayList rows;

    @Override
    public int[] getColumnIds() {
        return codes;
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int[] getRowIds() {
        return widths;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getValueAt(int columnId, int rowId) {
        Row3 row = (Row3) rows.get(rowId);
        return row.cells[columnId];
    }

    TariffTable(TariffSelector owner) {
        this.owner = owner;

        codes = new int[0];
        columnNames = new String[0];
        widths = new int[0];
        rows = new ArrayList();
    }

    void fillRows(Iterator tariffs) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        rows.clear();

        while (tariffs.hasNext()) {
            Tariff tariff = (Tariff) tariffs.next();
            String[] cells = new String[2];

            cells[0] = new String(tariff.getName());
            cells[1] = tariff.getPrice().toStringFormatted("0.00");

            rows.add(new Row3(this, cells, tariff.getCode().copy()));
        }

        codes = new int[2];
        codes[0] = 2;
        codes[1] = 4;

        columnNames = new String[2];
        columnNames[0] = "Taryfa";
        columnNames[1] = "Abonament";

        widths = new int[2];
        widths[0] = 300;
        widths[1] = 150;
    }

    /**
     * ArrayList.get throws for an index outside 0 to getRowCount minus 1.
     */
    Object getRowValue(int row) {
        Row3 table_row = (Row3) rows.get(row);
        return table_row.value;
    }
}
