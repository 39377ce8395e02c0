/*
 * Builds a panel listing the products of a promotion rule: a one-line header above a scrollable
 * table. buildPanel first creates the header, then configureTable builds the model from the rule's
 * lines and a column set chosen by rule type and attaches it to a new table, and only then sizes
 * the scroll pane from the model. The order matters because the model's total width reads the
 * builder's table. createHeader, getItems and getColumns are protected, so a subclass can replace
 * the wording, rows or columns.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class RuleItemsPanelBuilder {

   /**
    * table and tableModel stay null until buildPanel calls configureTable.
    */
   protected PromoRuleData rule = null;
   protected GroupedTable table = null;
   protected RuleItemsTableModel tableModel = null;

   protected RuleItemsPanelBuilder(PromoRuleData _rule) {
      this.rule = _rule;
   }

   JPanel buildPanel() {
      JPanel result = new JPanel(new SpringLayout());

      JPanel header = createHeader();
      // Header width is fixed at 780 pixels regardless of the table width.
      header.setPreferredSize(new Dimension(780, 28));
      result.add(header);

      // Must come before the scroll pane: getTotalWidth reads the table's column count, and the
      // table does not exist before this call.
      configureTable();

      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Width is the sum of per-column widths; height fits up to ten 16-pixel rows plus 25, so 4
      // items give 89 pixels.
      scrollPane.setPreferredSize(new Dimension(tableModel.getTotalWidth(), tableModel.getPreferredHeight()));

      JPanel tablePanel = new JPanel();
      tablePanel.add(scrollPane);
      result.add(tablePanel);

      // Stacks the children in one column with no padding; the row count is the component count,
      // here 2.
      SpringLayoutGrid.makeCompactGrid(result, result.getComponentCount(), 1, 0, 0, 0, 0);

      return result;
   }

   protected JPanel createHeader() {
      JPanel _header = new JPanel();
      _header.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
      // Three labels form one sentence, with the middle word in blue.
      _header.add(new JLabel("Następujące towary będą"));
      JLabel text = new JLabel("uwzględnione");
      text.setForeground(Color.BLUE);
      _header.add(text);
      _header.add(new JLabel("w regule:"));
      return _header;
   }

   private void configureTable() {
      tableModel = new RuleItemsTableModel(this, getColumns(), getItems());
      table = new GroupedTable(null, 0);
      table.setModel(tableModel);
      // Row height 16 matches the per-row height assumed by getPreferredHeight.
      table.setRowHeight(16);
      table.getTableHeader().setReorderingAllowed(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      for (int i = 0; i < table.getColumnCount(); i++) {
         TableColumn column = table.getColumnModel().getColumn(i);
         column.setPreferredWidth(tableModel.getColumnWidth(i));
         // Each column gets its own renderer because alignment is stored on the renderer; one
         // shared instance would give every column the last alignment set.
         DefaultTableCellRenderer centerCellRenderer = new RuleCellRenderer(this, tableModel);
         centerCellRenderer.setHorizontalAlignment(tableModel.getColumnAlignment(i));
         column.setCellRenderer(centerCellRenderer);
      }
   }

   protected ArrayList getItems() {
      // Rows are the rule's lines as returned; the model casts each one to PromoRuleData2.
      return rule.getLines();
   }

   protected RuleColumn[] getColumns() {
      // Every set starts with LP, BARCODE and NAME. Regula_MPlatform_Procentowa adds QUANTITY and
      // DISCOUNT_PERCENT, Regula_MPlatform_ZestawWirtualny and Regula_MPlatform_PromosztukaZaCene
      // add QUANTITY and PRICE, Regula_MPlatform_PromosztukaZProduktem also adds IS_DISCOUNTED,
      // and any other type keeps only the first three.
      switch (rule.getRuleType()) {
         case Regula_MPlatform_Procentowa:
            return new RuleColumn[]{
                        RuleColumn.LP,
                        RuleColumn.BARCODE,
                        RuleColumn.NAME,
                        RuleColumn.QUANTITY,
                        RuleColumn.DISCOUNT_PERCENT
                     };
         case Regula_MPlatform_ZestawWirtualny:
         case Regula_MPlatform_PromosztukaZaCene:
            return new RuleColumn[]{
                        RuleColumn.LP,
                        RuleColumn.BARCODE,
                        RuleColumn.NAME,
                        RuleColumn.QUANTITY,
                        RuleColumn.PRICE
                     };
         case Regula_MPlatform_PromosztukaZProduktem:
            return new RuleColumn[]{
                        RuleColumn.LP,
                        RuleColumn.BARCODE,
                        RuleColumn.NAME,
                        RuleColumn.QUANTITY,
                        RuleColumn.PRICE,
                        RuleColumn.IS_DISCOUNTED
                     };
         default:
            return new RuleColumn[]{
                        RuleColumn.LP,
                        RuleColumn.BARCODE,
                        RuleColumn.NAME
                     };
      }
   }
}
