/*
 * Shows the summary model and picks cell renderers by row for the value column.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**Tabela podsumowania, wartości kwotowe rysowane rendererem liczb dziesiętnych*/
class SalesSummaryTable extends JTable {

    final SalesSummaryReport report;
    
    SalesSummaryTable(SalesSummaryReport report, TableModel tableModel) {
        super(tableModel);
        this.report = report;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {

        // Amount rows in column 1 get a new DecimalCellRenderer on each call. Count rows 5, 6, 10,
        // 11 and 13, and all other cells, use the renderer JTable chooses by column class.
        if (column == 1) {
            switch (row) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 12:
                case 14:
                case 15:
                case 16:
                    return new DecimalCellRenderer();

                case 5:
                case 6:
                case 10:
                case 11:
                case 13:
                    return super.getCellRenderer(row, column);
            }
        }

        return super.getCellRenderer(row, column);
    }

}
