/*
 * Fixed-size panel that shows the detail table for a gastro set editor. The constructor sums the
 * column widths, sizes the panel to that width by 200 pixels, and then builds a scroll pane that
 * copies that size. The pane holds a HighlightTable4 backed by DetailTableModel, which reads
 * selectedRow and columnNames from this panel. refresh copies the ingredient panel's selection
 * into selectedRow and makes the model reload. Clicks on the table go to the owner's
 * editIngredient.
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
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

class GastroSetPanel extends JPanel {
  private DetailTableModel detailModel = null;
  
  private JTable table;
  
  /**
   * Header texts are fetched from the message bundle once per panel, and their order fixes the
   * column indices used by the model and the renderers.
   */
  public final String[] columnNames = {
    ProductMessages.getInstance().getString("TVEGastroZestaw.Lp"),
    ProductMessages.getInstance().getString("TVEGastroZestaw.Nazwa"),
    ProductMessages.getInstance().getString("TVEGastroZestaw.Cena"),
    ProductMessages.getInstance().getString("TVEGastroZestaw.Ilosc"),
    ProductMessages.getInstance().getString("TVEGastroZestaw.Domyslny"),
  };
    
  /**
   * Preferred pixel widths in column order; they sum to 510 (50 + 250 + 70 + 70 + 70), which
   * becomes the panel width.
   */
  public final int columnWidths[] = { 50, 250, 70, 70, 70 };
  private final int totalWidth;
  
  /**
   * Index into the owner article's component items, or -1 for none; DetailTableModel shows no rows
   * while it is -1.
   */
  int selectedRow = -1;
    
  private  TableCellRenderer centeredRenderer = new CenteredCellRenderer6(this);
  private final TableCellRenderer rightRenderer = new RightCellRenderer(this);
  
  final GastroSetEditor owner;

  public GastroSetPanel(GastroSetEditor owner0) {
    super();
    owner = owner0;
    // totalWidth must be computed before the sizing calls, and setSize must precede add, because
    // buildScrollPanel copies this panel's getWidth and getHeight; otherwise the scroll pane would
    // be sized 0 by 0.
    totalWidth = computeTotalWidth();
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    setSize( new Dimension(totalWidth, 200));
    setMinimumSize( new Dimension(totalWidth, 200));
    setMaximumSize( new Dimension(totalWidth, 200));
    setPreferredSize( new Dimension(totalWidth, 200));

    add (buildScrollPanel( this ));
  }
  
  private Container buildScrollPanel( Container owner ) {
    JPanel jPanel = new JPanel();
    jPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JScrollPane scrollPane0 = new JScrollPane(buildTable());
    scrollPane0.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    // The vertical bar is always shown and is 30 pixels wide, so its space is reserved even when
    // all rows fit.
    scrollPane0.getVerticalScrollBar().setPreferredSize(
        new Dimension( 30, Integer.MAX_VALUE) );
    // Here the owner is this panel, so the scroll pane takes its 510 by 200 size.
    scrollPane0.setMinimumSize( new Dimension(owner.getWidth(), owner.getHeight()) );
    scrollPane0.setMaximumSize( new Dimension(owner.getWidth(), owner.getHeight()) );
    scrollPane0.setPreferredSize( new Dimension(owner.getWidth(), owner.getHeight()) );
    scrollPane0.setSize( new Dimension(owner.getWidth(), owner.getHeight()) );
    
    jPanel.add(scrollPane0);
    return jPanel;
  }

  
 private Container buildTable() {
    detailModel = new DetailTableModel(this);
    table = new HighlightTable4(this, detailModel);
    // The loop indexes the model's columns by columnWidths, so both arrays need the same length;
    // each has five entries.
    for (int i=0; i < columnWidths.length; i++) {
       table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    // Row numbers are centered, while the price and quantity strings formatted by the model are
    // right-aligned.
    table.getColumnModel().getColumn(0).setCellRenderer(centeredRenderer);
    table.getColumnModel().getColumn(2).setCellRenderer(rightRenderer); 
    table.getColumnModel().getColumn(3).setCellRenderer(rightRenderer); 
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
    RowFilter<DetailTableModel, Object> rf = 
      (RowFilter<DetailTableModel, Object>) new AcceptAllRowFilter2(this);
    TableRowSorter<DetailTableModel> trs = new TableRowSorter<DetailTableModel>(detailModel);
    trs.setRowFilter(rf);
    table.setRowSorter(null);
    // The table is disabled, so users cannot select or edit its cells.
    table.setEnabled(false);
    // Any click is forwarded to the owning editor's editIngredient, whatever row it lands on.
    table.addMouseListener(new MouseClickAdapter( this ));
    return table;
  }
 
 private int computeTotalWidth() {
   int total = 0;
   for (int i=0; i < columnWidths.length; i++) {
     total += columnWidths[i];
   }
   return total;
 }
 
 /**
  * This must run after the ingredient table's selection changes; otherwise the model keeps showing
  * the previous line's children.
  */
 public void refresh() {
   selectedRow = owner.ingredientPanel.getTable().getSelectedRow();
   detailModel.fireTableDataChanged();
 }

 public JTable getTable() {
   return this.table;
 }
}
