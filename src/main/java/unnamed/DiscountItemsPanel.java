/*
 * Builds a centred panel for a promo rule's goods: a header saying whether the goods are included
 * or excluded, a scrollable table of the rule's items, and a footer with their count. initTable
 * must run before the scroll pane and footer are made, since both read the model it creates.
 * getColumns picks the table's columns from the rule type and discount type, and getItems supplies
 * the rows.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class DiscountItemsPanel {

  /**
   * Rule whose items and flags drive every part of the panel; set once in the constructor.
   */
  protected PromoRule rule = null;

  /**
   * Created by initTable; null until buildPanel has run.
   */
  protected GroupedTable table = null;

  /**
   * Created by initTable from getColumns and getItems; the scroll pane size and the footer count
   * read it.
   */
  protected RuleGoodsTableModel model = null;

  protected DiscountItemsPanel(PromoRule rule) {
    this.rule = rule;
  }

  JPanel buildPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER));

    JPanel header = createRuleHeader();
    header.setPreferredSize(new Dimension(780, 28));
    panel.add(header);

    initTable();

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Width is the total column width as the model reports it, and the height is fixed at 350
    // pixels.
    scrollPane.setPreferredSize(new Dimension(model.getTotalWidth(), 350));

    JPanel tablePanel = new JPanel();
    tablePanel.add(scrollPane);
    panel.add(tablePanel);

    JPanel footer = createFooter();
    footer.setPreferredSize(new Dimension(780, 28));
    panel.add(footer);

    return panel;
  }

  protected JPanel createRuleHeader() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

    panel.add(new JLabel("Nast\u0119puj\u0105ce towary b\u0119d\u0105"));

    String text = "uwzgl\u0119dnione";
    // A null flag counts as allowing, so only an explicit false switches the wording from
    // "uwzględnione" to "wykluczone".
    if (rule.getAllowMultiple() != null && !rule.getAllowMultiple()) {
      text = "wykluczone";
    }
    JLabel label = new JLabel(text);
    label.setForeground(Color.BLUE);

    panel.add(label);

    panel.add(new JLabel("w regule:"));

    return panel;
  }

  protected JPanel createFooter() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

    panel.add(new JLabel("Liczba towar\u00f3w"));

    String text = "uwzgl\u0119dnianych";
    // Same rule as the header: only an explicit false selects the excluded wording.
    if (rule.getAllowMultiple() != null && !rule.getAllowMultiple()) {
      text = "wykluczonych";
    }
    JLabel label = new JLabel(text);
    label.setForeground(Color.BLUE);

    panel.add(label);

    panel.add(new JLabel("w regule:"));

    // The count is the model's row count at the moment the footer is built.
    panel.add(new JLabel(String.valueOf(model.getRowCount())));

    return panel;
  }

  private void initTable() {
    model = new RuleGoodsTableModel(this, getColumns(), getItems());
    table = new GroupedTable(null, 0);
    table.setModel(model);

    table.setRowHeight(16);
    table.getTableHeader().setReorderingAllowed(false); // blokada
    // przestawiania
    // kolumn
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // kolumny
    for (int x = 0; x < table.getColumnCount(); x++) {
      TableColumn column = table.getColumnModel().getColumn(x);
      column.setPreferredWidth(model.getColumnWidth(x));
      // Each column gets its own renderer instance so that each one can keep its own horizontal
      // alignment.
      DefaultTableCellRenderer renderer = new ColorRowRenderer(this, model);
      // expressed as a constant in javax.swing.SwingConstants
      renderer.setHorizontalAlignment(model.getColumnDecimals(x));
      column.setCellRenderer(renderer);
    }
  }

  /**
   * Rows come straight from the rule's item list as a raw ArrayList.
   */
  protected ArrayList getItems() {
    return rule.getItems();
  }

  protected DiscountItemColumn[] getColumns() {
    switch (rule.getRuleType()) {
    case Regula_Rabat_na_najtansze:
      DiscountItemColumn discountColumnType = null;
      discountColumnType = DiscountItemColumn.DISCOUNT_VALUE;
      // Discount type 0 selects a percent column, 1 a value column and 2 a price column. Any other
      // value keeps the DISCOUNT_VALUE default.
      switch (rule.getDiscountType()) {
      case 0:
        discountColumnType = DiscountItemColumn.DISCOUNT_PERCENT;
        break;
      case 1:
        discountColumnType = DiscountItemColumn.DISCOUNT_VALUE;
        break;
      case 2:
        discountColumnType = DiscountItemColumn.PRICE;
        break;
      }
      // Five columns. For example, discount type 0 gives LP, BARCODE, NAME, QUANTITY,
      // DISCOUNT_PERCENT.
      return new DiscountItemColumn[] {
          DiscountItemColumn.LP, DiscountItemColumn.BARCODE, DiscountItemColumn.NAME, DiscountItemColumn.QUANTITY,
          discountColumnType};
    // Same discount-column choice, with MAXQUANTITY placed before it. For example, discount type 2
    // yields LP, BARCODE, NAME, QUANTITY, MAXQUANTITY, PRICE.
    case Regula_RabatOdIlosciTow:
      DiscountItemColumn discountColumnType1 = DiscountItemColumn.DISCOUNT_VALUE;
      switch (rule.getDiscountType()) {
      case 0:
        discountColumnType1 = DiscountItemColumn.DISCOUNT_PERCENT;
        break;
      case 1:
        discountColumnType1 = DiscountItemColumn.DISCOUNT_VALUE;
        break;
      case 2:
        discountColumnType1 = DiscountItemColumn.PRICE;
        break;
      }
      return new DiscountItemColumn[] {
          DiscountItemColumn.LP, DiscountItemColumn.BARCODE, DiscountItemColumn.NAME, DiscountItemColumn.QUANTITY,
          DiscountItemColumn.MAXQUANTITY, discountColumnType1};
    // Every other rule type shows only LP, BARCODE and NAME.
    default:
      return new DiscountItemColumn[] {DiscountItemColumn.LP, DiscountItemColumn.BARCODE, DiscountItemColumn.NAME};
    }
  }
}
