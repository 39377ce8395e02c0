/*
 * Builds a collapsible panel listing the products of a promotion. buildPanel first calls
 * buildTable, then adds a summary row with the item count and an arrow button. The scrolled table
 * is prepared in its own panel but left out, and the ExpandToggleListener on the button adds or
 * removes it. The item list, the table and the expanded flag are read later by the model, the
 * listener and RevalidateTask.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class PromoProductsPanel
{
  protected ArrayList items = null;
  protected GroupedTable table = null;
  protected ProductTableModel2 model = null;
  boolean expanded = false;
  ReceiptRulesCallback panelOwner;
  private PosWindow context = null;

  PromoProductsPanel(PosWindow context, ArrayList items, ReceiptRulesCallback panelOwner)
  {
    this.items = items;
    this.panelOwner = panelOwner;
    this.context = context;
  }

  JPanel buildPanel()
  {
    JPanel panel = new JPanel(new SpringLayout());
    // The table and model must exist before the scroll pane below is sized from the model's width
    // and height.
    buildTable();

    JLabel lblIloscProduktowWPromocji = new JLabel("Produktów w promocji: " + this.items.size());
    JPanel innerPanel = new JPanel(new SpringLayout());
    innerPanel.add(lblIloscProduktowWPromocji);

    JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    KeyboardButton toggle = this.context.createButtonForSize(KeyIcons.keyArrowDown, IconPosition.ICON_ON_TOP, 35);
    toggle.addActionListener(new ExpandToggleListener(this, toggle, panel, innerPanel, tablePanel));

    JPanel togglePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    togglePanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
    togglePanel.add(toggle);
    innerPanel.add(togglePanel);

    // The summary row is a single-row grid holding the count label and the toggle side by side.
    SpringLayoutGrid.makeCompactGrid(innerPanel, 1, innerPanel.getComponentCount(), 35, 0, 0, 0);

    JScrollPane scroll = new JScrollPane(this.table);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The size comes from the model; for example, four items on the normal font give 360 by 87, so
    // up to ten rows show without scrolling.
    Dimension dimension = new Dimension(this.model.getTotalWidth(), this.model.getPreferredHeight());
    scroll.setPreferredSize(dimension);
    tablePanel.add(scroll);

    panel.add(innerPanel);
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
    // Only the summary row is added here, matching expanded = false, so the first click expands
    // the panel.
    SpringLayoutGrid.makeCompactGrid(panel, panel.getComponentCount(), 1, 0, 0, 0, 0);

    return panel;
  }

  private void buildTable()
  {
    this.model = new ProductTableModel2(this, new ProductColumn[] { ProductColumn.LP, ProductColumn.NAME, ProductColumn.QUANTITY, ProductColumn.DISCOUNT });
    this.table = new GroupedTable(null, 0);

    this.table.setModel(this.model);
    this.table.setRowHeight(16);
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Each column gets a new renderer because each one carries its own alignment; widths and
    // alignments come from the model by column index.
    for (int i = 0; i < this.table.getColumnCount(); i++) {
      TableColumn tableColumn = this.table.getColumnModel().getColumn(i);
      tableColumn.setPreferredWidth(this.model.getColumnWidth(i));
      DefaultTableCellRenderer renderer = new ProductCellRenderer(this);
      renderer.setHorizontalAlignment(this.model.getColumnAlignment(i));
      tableColumn.setCellRenderer(renderer);
    }
  }
}
