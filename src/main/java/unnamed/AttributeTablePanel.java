/*
 * Holds the picker's attribute table: a fixed-size panel wrapping a scroll pane around a
 * HighlightTable. Column 0 shows a selection icon and column 1 shows left-aligned text. Its size
 * comes from the picker's TableLayout and the static column widths, so the picker must build its
 * layout first. The table has no header, allows one selected row and gets a mouse listener that
 * receives this panel. refresh makes the model redraw all rows.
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

class AttributeTablePanel extends JPanel
{
  private ReceiptTableModel model = null;
  JTable table;
  public final String[] columnNames = { "A", "B" };
  private final int width;
  /**
   * Row that HighlightTable keeps selected whenever it renders it; starts at the first row.
   */
  int selectedRow = 0;
  private TableCellRenderer valueRenderer = new LeftCellRenderer(this);
  private TableCellRenderer iconRenderer = new IconCellRenderer(this);
  final AttributePicker picker;

  public AttributeTablePanel(AttributePicker picker) {
    this.picker = picker;
    // Read after TableLayout has adjusted VALUE_COLUMN_WIDTH; for example, 50 + 450 gives a
    // 500-pixel-wide panel.
    this.width = (AttributePicker.NAME_COLUMN_WIDTH + AttributePicker.VALUE_COLUMN_WIDTH);
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    setSize(new Dimension(this.width, picker.layout.getListHeight()));
    setMinimumSize(new Dimension(this.width, picker.layout.getListHeight()));
    setMaximumSize(new Dimension(this.width, picker.layout.getListHeight()));
    setPreferredSize(new Dimension(this.width, picker.layout.getListHeight()));
    // The setSize call above must run first, because createScrollPane sizes the pane from this
    // panel's getWidth and getHeight, which are zero before it.
    add(createScrollPane(this));
  }

  private Container createScrollPane(Container dest)
  {
    JPanel wrapper = new JPanel();

    wrapper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    JScrollPane pane = new JScrollPane(createTable());
    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    pane.getVerticalScrollBar().setPreferredSize(this.picker.layout.getScrollSize());
    pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    pane.getHorizontalScrollBar().setPreferredSize(this.picker.layout.getScrollSize());
    pane.setMinimumSize(new Dimension(dest.getWidth(), dest.getHeight()));
    pane.setMaximumSize(new Dimension(dest.getWidth(), dest.getHeight()));
    pane.setPreferredSize(new Dimension(dest.getWidth(), dest.getHeight()));
    pane.setSize(new Dimension(dest.getWidth(), dest.getHeight()));

    wrapper.add(pane);
    return wrapper;
  }

  private Container createTable()
  {
    this.model = new ReceiptTableModel(this);
    this.table = new HighlightTable(this, this.model);
    this.table.addMouseListener(new AttributeTableMouseListener(this));
    this.table.getColumnModel().getColumn(0).setPreferredWidth(AttributePicker.NAME_COLUMN_WIDTH);
    this.table.getColumnModel().getColumn(1).setPreferredWidth(AttributePicker.VALUE_COLUMN_WIDTH);

    this.table.getColumnModel().getColumn(0).setCellRenderer(this.iconRenderer);
    this.table.getColumnModel().getColumn(1).setCellRenderer(this.valueRenderer);

    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Reordering is turned off on the default header before the header is removed. No row sorter
    // is set, so view rows stay equal to model rows.
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.setRowSorter(null);
    this.table.setTableHeader(null);
    this.table.setFont(this.picker.layout.getFont());
    this.table.setRowHeight(this.picker.layout.getRowHeight());
    return this.table;
  }

  public void refresh() {
    // Tells the table that every row may have changed, so each cell is rendered again from the
    // model.
    this.model.fireTableDataChanged();
  }
}
