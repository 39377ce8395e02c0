/*
 * Builds one of the two product tables in the set configurator: a fixed-size panel that holds a
 * scroll pane around a four-column table backed by a ReceiptRowsModel. The left-side table hides
 * the third model column and uses fold, status and amount renderers. The right side may hide the
 * fold column and adds a number renderer. The enclosing configurator supplies the screen size and
 * layout metrics, and refresh rebuilds the model's rows before telling the table that the data
 * changed.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

class ProductTablePanel extends JPanel {

    ReceiptRowsModel tableModel = null;
    JTable table;
    /**
     * Model column headers; createTable removes the table header, so they are not shown.
     */
    public final String columnLabels[] = {"1", "2", "3", "4"};
    /**
     * Preferred width of each model column; their sum, 450, is the panel width on wide screens.
     */
    public final int columnWidths[] = {30, 300, 60, 60};
    public final int panelHeight = 500;

    private final int totalWidth;
    final boolean leftSide;
    /**
     * Read only in createTable, which runs inside the constructor, so the value seen there is the
     * initial true.
     */
    boolean showFoldColumn = true;
    boolean selectionEnabled = false;
    Integer selectedRow = null;
    private Dimension screenSize = null;
    private TableCellRenderer foldRenderer = new FoldRenderer(this);
    private TableCellRenderer statusRenderer = new StatusRenderer(this);
    private TableCellRenderer numberRenderer = new NumberRenderer(this);
    private TableCellRenderer amountRenderer = new AmountRenderer(this);
    final SetConfiguratorPanel owner;

    ProductTablePanel(SetConfiguratorPanel owner, boolean leftSide) {
        super();
        this.owner = owner;
        // Needed before the size branch below; it depends only on columnWidths.
        totalWidth = computeTotalWidth();
        this.leftSide = leftSide;
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        screenSize = owner.panelFactory.getScreenSize();

        // Szerokość pulpitu zadaje domyślną szerokość zawartości panelu
        if (screenSize.width > 1000) {
            // Screens wider than 1000 pixels get the 450-pixel column sum; narrower ones get a
            // fixed 350 pixels, with a height of 500 in both cases.
            setSize(new Dimension(totalWidth, panelHeight));
            setMinimumSize(new Dimension(totalWidth, panelHeight));
            setMaximumSize(new Dimension(totalWidth, panelHeight));
            setPreferredSize(new Dimension(totalWidth, panelHeight));
        } else {
            setSize(new Dimension(350, panelHeight));
            setMinimumSize(new Dimension(350, panelHeight));
            setMaximumSize(new Dimension(350, panelHeight));
            setPreferredSize(new Dimension(350, panelHeight));
        }
        // The sizes must be set first, because wrapInScrollPane sizes the scroll pane from this
        // panel's width and height.
        this.add(wrapInScrollPane(this));
    }

    private Container wrapInScrollPane(Container cnt) {
        JPanel panScrollable = new JPanel();
        panScrollable.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JScrollPane scrollPane = new JScrollPane(createTable());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The vertical bar is always shown and widened by a configured padding; for example, a
        // 17-pixel bar with padding 10 becomes 27 pixels wide.
        int scrollBarWidth = scrollPane.getVerticalScrollBar().getPreferredSize().width;
        int padding = ApplicationContext.getSettings().getScrollBarExtraWidth();

        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(scrollBarWidth + padding, Integer.MAX_VALUE));
        // Minimum, maximum and preferred sizes use the container's width and its height less 20,
        // so 450 by 480 for a 450 by 500 panel; the plain size keeps the full height.
        scrollPane.setMinimumSize(new Dimension(cnt.getWidth(), cnt.getHeight() - 20));
        scrollPane.setMaximumSize(new Dimension(cnt.getWidth(), cnt.getHeight() - 20));
        scrollPane.setPreferredSize(new Dimension(cnt.getWidth(), cnt.getHeight() - 20));
        scrollPane.setSize(new Dimension(cnt.getWidth(), cnt.getHeight()));
        panScrollable.add(scrollPane);
        return panScrollable;
    }

    private Container createTable() {
        tableModel = new ReceiptRowsModel(this);
        table = new ProductTable(this, tableModel);
        // Widths are set by index while all four columns are still in the view.
        for (int j = 0; j < columnWidths.length; j++) {
            table.getColumnModel().getColumn(j).setPreferredWidth(columnWidths[j]);
        }
        if (leftSide) {
            // The third column is removed from the view only, and the model keeps it; view columns
            // 0 to 2 are then fold, status and amount.
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(2));
            table.getColumnModel().getColumn(0).setCellRenderer(foldRenderer);
            table.getColumnModel().getColumn(1).setCellRenderer(statusRenderer);
            table.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        } else {
            // cIdx counts view columns, so when the fold column is removed the status renderer
            // goes on view column 0.
            int cIdx = 0;
            if (!showFoldColumn) {
                table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
            } else {
                table.getColumnModel().getColumn(cIdx++).setCellRenderer(foldRenderer);
            }
            table.getColumnModel().getColumn(cIdx++).setCellRenderer(statusRenderer);
            table.getColumnModel().getColumn(cIdx++).setCellRenderer(numberRenderer);
            table.getColumnModel().getColumn(cIdx++).setCellRenderer(amountRenderer);
        }
        table.getTableHeader().setFont(ApplicationContext.getSettings().getTableHeaderFont());
        table.setFont(owner.layoutMetrics.getHeaderFont());
        table.setRowHeight(owner.layoutMetrics.getRowHeight());
        // One row at a time; clicks go to ProductTableMouseListener.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setTableHeader(null);
        table.addMouseListener(new ProductTableMouseListener(this));
        table.setRowSorter(null);
        return table;
    }

    private int computeTotalWidth() {
        int w = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            w += columnWidths[i];
        }
        return w;
    }

    final void refresh() {
        // Rows are rebuilt before the change event so that the table repaints from the new rows.
        tableModel.rebuildRows();
        tableModel.fireTableDataChanged();
    }
}
