/*
 * Builds a scrollable read-only view of a rule's product sets. createPanel stacks one block per
 * set in a single-column SpringLayout grid: a numbered heading, a product table from createTable
 * sized by computeTableHeight, and a row of disabled text fields showing the set's total and
 * promotional price. createTable connects a ProductTableModel with fixed LP, code, name and weight
 * columns to a separate ColumnCellRenderer for each column, which colours rows by the item's flag.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class PromoSetsPanelBuilder {

    protected PromoRuleData rule = null;

    protected PromoSetsPanelBuilder(PromoRuleData rule) {
        this.rule = rule;
    }

    JComponent createPanel() {
        JPanel setContainer = new JPanel(new SpringLayout());
        for (int i = 0; i < rule.getSets().size(); i++) {
            PromoRuleTotals currentSet = (PromoRuleTotals) rule.getSets().get(i);
            JPanel tableLabel;
            JComponent table2row;
            JPanel tableLabels;
            JPanel bottomRow;

            // Etykiety nagłówka tabeli
            tableLabel = new JPanel();
            // Sets are numbered from 1, so the first block is labelled "Zestaw 1".
            tableLabel.add(new JLabel("Zestaw " + (i + 1)));

            //Tabela z danymi
            GroupedTable table = createTable(currentSet.getItems());
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // The height follows the item count so that short sets show all their rows without
            // empty space below.
            scrollPane.setPreferredSize(new java.awt.Dimension(500, computeTableHeight(currentSet.getItems())));

            tableLabels = new JPanel(new SpringLayout());
            tableLabels.add(tableLabel);
            tableLabels.add(scrollPane);
            // Two rows by one column: the label above the scroll pane.
            SpringLayoutGrid.makeCompactGrid(tableLabels, 2, 1, 0, 0, 0, 0);

            bottomRow = new JPanel(new SpringLayout());

            //Dolny wiersz
            bottomRow.add(new JLabel("Próg wagowy wyzwalacza promocji:"));
            // The total shows up to four decimals with trailing zeros dropped, while the price
            // below always shows two; both fields are disabled with blue disabled text, so they
            // stay readable but cannot be edited.
            JTextField tempTotal = new JTextField(currentSet.getTotal().toStringFormattedNoTrailingZeros(4));
            tempTotal.setDisabledTextColor(java.awt.Color.BLUE);
            tempTotal.setColumns(5);
            tempTotal.setEnabled(false);

            JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tmp.add(tempTotal);
            bottomRow.add(tmp);

            bottomRow.add(new JLabel("Cena promocyjna zestawu:"));
            JTextField tempLimit = new JTextField(currentSet.getLimit().toStringFormatted("0.00"));
            tempLimit.setDisabledTextColor(java.awt.Color.BLUE);
            tempLimit.setColumns(5);
            tempLimit.setEnabled(false);

            tmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            tmp.add(tempLimit);
            bottomRow.add(tmp);
            // The four components added above give 4 / 2 = 2 rows of label and field pairs.
            SpringLayoutGrid.makeCompactGrid(bottomRow, bottomRow.getComponentCount() / 2, 2, 0, 0, 0, 0);
            table2row = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            table2row.add(bottomRow);
            table2row.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

            JPanel wrapper = new JPanel(new BorderLayout());
            wrapper.add(tableLabels, BorderLayout.NORTH);
            wrapper.add(table2row, BorderLayout.CENTER);
            setContainer.add(wrapper);
        }

        // The inner empty border adds 100 pixels of space on the left and right of the stacked
        // sets.
        setContainer.setBorder(BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(), javax.swing.BorderFactory.createEmptyBorder(0, 100, 0, 100)));
        // One row per set block, in a single column.
        SpringLayoutGrid.makeCompactGrid(setContainer, setContainer.getComponentCount(), 1, 0, 0, 0, 0);

        JScrollPane scrollPane = new JScrollPane(setContainer);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        return scrollPane;
    }

    private GroupedTable createTable(List items) {
        ProductTableModel tableModel = new ProductTableModel(this, new ColumnType[]{ColumnType.LP, ColumnType.BARCODE, ColumnType.NAME, ColumnType.WEIGHT}, items);
        final GroupedTable table = new GroupedTable(null, JTable.AUTO_RESIZE_OFF);

        table.setModel(tableModel);
        // 16 pixels matches the per-row step used in computeTableHeight.
        table.setRowHeight(16);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(tableModel.getColumnWidth(i));
            // Each column gets its own renderer because the horizontal alignment is stored on the
            // renderer instance; one shared renderer would give every column the last alignment
            // set.
            DefaultTableCellRenderer renderer = new ColumnCellRenderer(this, tableModel);
            renderer.setHorizontalAlignment(tableModel.getColumnAlignment(i));
            column.setCellRenderer(renderer);
        }

        return table;
    }

    /**
     * Metoda obliczajaca rozmiary tabel w zestawach, aby wygodnie bylo je
     * przeglądać. Po ilu rekordach dodaje suwak do przewijania.
     */
    public int computeTableHeight(List items) {
        // 25 pixels for the header plus 16 per row: 3 items give 73 and 10 give 185. From 11 items
        // on, the height stays at 185, the same as ten rows, and the scroll pane scrolls the rest.
        if (items.size() <= 10) {
            return 25 + 16 * items.size();
        } else {
            return 185;
        }
    }
}
