/*
 * Fixed-width panel that shows the lines of one sale transaction in a read-only, single-selection
 * table, with lines marked hidden filtered out. The constructor rebuilds the row map from the
 * receipt before it builds the table. It sizes the panel to the sum of the column widths by 400
 * pixels and wraps the table in a scroll pane whose vertical bar is always shown and widened. The
 * table model reads the receipt directly, while the filter, the numbering column and the selection
 * lookup all consult rowMap. Call refresh after the receipt's lines change so those three stay in
 * step with it.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

class ReceiptSplitPanel2 extends JPanel {

    /**
     * Shared with the table model and the row map, which both read its lines on demand instead of
     * keeping a copy.
     */
    SaleTransaction receipt;
    private ReceiptTableModel2 model = null;
    private JTable table;
    /**
     * Created during field initialisation, before the constructor assigns receipt, so it must not
     * be rebuilt until after that assignment.
     */
    RowIndexMap rowMap = new RowIndexMap(this);
    /**
     * Header texts, one per column. Their count sets the model's column count, so it has to match
     * both the length of columnWidths and the six cases handled in getValueAt.
     */
    public final String[] columnNames = new String[]{Translations.getInstance().getString("TVEReceiptSplit.Lp"),
        Translations.getInstance().getString("TVEReceiptSplit.Towar"),
        Translations.getInstance().getString("TVEReceiptSplit.Ilosc"),
        Translations.getInstance().getString("TVEReceiptSplit.Jm"),
        Translations.getInstance().getString("TVEReceiptSplit.Wartosc"),
        Translations.getInstance().getString("TVEReceiptSplit.Rabat")};
    /**
     * Preferred pixel width of each column. Their sum, 30+200+40+40+60+50 = 420, becomes the panel
     * width.
     */
    public final int[] columnWidths = new int[]{30, 200, 40, 40, 60, 50};
    private final int tableWidth;
    private TableCellRenderer rightRenderer = new RightAlignRenderer(this);
    private TableCellRenderer centerRenderer = new CenterAlignRenderer(this);
    final ReceiptSplitPanel context;

    /**
     * Order matters here. receipt must be set before rowMap.rebuild, and the panel size must be
     * set before wrapInScrollPane, which copies the panel's current width and height into the
     * scroll pane.
     */
    public ReceiptSplitPanel2(ReceiptSplitPanel context, SaleTransaction receipt) {
        super();
        this.context = context;
        this.receipt = receipt;
        rowMap.rebuild();
        tableWidth = totalWidth();

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setSize(new Dimension(tableWidth, 400));
        setMinimumSize(new Dimension(tableWidth, 400));
        setMaximumSize(new Dimension(tableWidth, 400));
        setPreferredSize(new Dimension(tableWidth, 400));
        add(wrapInScrollPane(this));
    }

    /**
     * Builds the table and places it in a left-aligned holder panel. The scroll pane is pinned to
     * the parent's current size, 420 by 400 with the default widths.
     */
    private Container wrapInScrollPane(Container parent) {
        JPanel result = new JPanel();
        result.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        JScrollPane scrollPane = new JScrollPane(buildTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The bar keeps its default width plus the configured extra, and gets an unbounded
        // preferred height so the layout decides its length.
        int scrollWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollWidth + ApplicationContext.getSettings().getScrollBarExtraWidth(), Integer.MAX_VALUE));
        scrollPane.setMinimumSize(new Dimension(parent.getWidth(), parent.getHeight()));
        scrollPane.setMaximumSize(new Dimension(parent.getWidth(), parent.getHeight()));
        scrollPane.setPreferredSize(new Dimension(parent.getWidth(), parent.getHeight()));
        scrollPane.setSize(new Dimension(parent.getWidth(), parent.getHeight()));

        result.add(scrollPane);

        return result;

    }

    /**
     * Creates the model and table, then applies widths, renderers, fonts, the selection mode and
     * the filter. The column indices used here assume the six-column order of columnNames.
     */
    private Container buildTable() {
        model = new ReceiptTableModel2(this);
        table = new HighlightTable2(this, model);
        for (int i = 0; i < columnWidths.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // The number and unit columns are centred; quantity, value and discount are right-aligned;
        // the name column keeps the default renderer.
        table.getColumnModel().getColumn(0).setCellRenderer(centerRenderer);
        table.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        table.getColumnModel().getColumn(3).setCellRenderer(centerRenderer);
        table.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
        table.setFont(ApplicationContext.getSettings().getReceiptItemsFont());
        // Row height is the font's point size plus the configured padding, for example 12 plus 4
        // gives 16 pixels.
        table.setRowHeight(ApplicationContext.getSettings().getReceiptItemsFont().getSize() + ApplicationContext.getSettings().getRowPadding());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setFont(ApplicationContext.getSettings().getDefaultFont());

        // hides the lines that the row map leaves out
        RowFilter<ReceiptTableModel2, Integer> rowFilter = new RowIndexFilter(this);

        // The sorter is used to apply the filter, so view rows differ from model rows whenever a
        // line is hidden.
        TableRowSorter sorter = new TableRowSorter<>(model);
        sorter.setRowFilter(rowFilter);
        table.setRowSorter(sorter);
        return table;
    }

    private int totalWidth() {
        int result = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            result += columnWidths[i];
        }
        return result;
    }

    public JTable getTable() {
        return table;
    }

    public AbstractTableModel getModel() {
        return model;
    }

    /**
     * With nothing selected, getSelectedRow gives -1. That has no key in the map, so -1 is
     * returned.
     */
    public int getSelectedModelRow() {
        return rowMap.toModelRow(table.getSelectedRow());
    }

    /**
     * Only the row map is rebuilt here; no model or sorter event is fired.
     */
    public void refresh() {
        rowMap.rebuild();
    }

}
