/*
 * Panel for editing the per-register document counters in a table and one non-negative number in a
 * spinner, both backed by an ItemSelector. Rows come from a CounterTableModel. Columns 3 and 4 are
 * editable with number editors and are right-aligned, and the other columns are grey. reload
 * discards any open edit and refreshes rows and spinner from the listener. save refuses to run
 * while a cell is being edited. Otherwise it writes the rows back through setItems and the spinner
 * value through setSelectedIndex. Enter is handled on key release by EnterKeyAction.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import unnamed.StringUtils;

 class DocumentCounterEditor extends ConfigurablePanel
{
  private javax.swing.JSpinner countSpinner;
  private static java.awt.Font counterFont = new java.awt.Font(
    "Tahoma", 
    Font.PLAIN, 
    12);
  
  /**
   * Package-private so CounterTableModel can read and write the records through it. It must be set
   * before buildTablePanel runs.
   */
  ItemSelector listener = null;
  private CounterTableModel model = null;
  javax.swing.JTable table = null;
  

  DocumentCounterEditor(ItemSelector listener)
  {
    this.listener = listener;
    
    setLayout(new java.awt.BorderLayout());
    
    add(buildSummaryPanel(), "South");
    add(buildTablePanel(), "Center");
    
  }
  
  private javax.swing.JPanel buildSummaryPanel() {
    JPanel summaryPanel = new javax.swing.JPanel(new javax.swing.SpringLayout());
    
    summaryPanel.add(new javax.swing.JLabel(MessageBundle.getInstance().getString("TDocumentCounterEditor.Rozliczenie_zmian_kasjera")));
    
    // The spinner starts at listener.getSelectedIndex() and is limited to 0..Integer.MAX_VALUE in
    // steps of 1. SpinnerNumberModel throws IllegalArgumentException if that starting index is
    // negative.
    this.countSpinner = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(listener.getSelectedIndex(), 0, Integer.MAX_VALUE, 1));
    this.countSpinner.setFont(counterFont);
    summaryPanel.add(this.countSpinner);
    
    unnamed.SpringLayoutGrid.makeCompactGrid(summaryPanel, 1, 2, 0, 20, 0, 0);
    
    return summaryPanel;
  }
  

  private javax.swing.JPanel buildTablePanel()
  {
    JPanel tablePanel = new JPanel(new java.awt.BorderLayout());
    
    // The model constructor reads this.listener, which the constructor has already set.
    this.model = new CounterTableModel(this);
    this.table = new javax.swing.JTable(this.model);
    
    // Only the two editable counter columns, 4 and 3, get number editors.
    table.getColumnModel().getColumn(4)
      .setCellEditor(unnamed.NumberCellEditor2.create(counterFont, new ZeroIntCallbackOne(this)));
    table.getColumnModel().getColumn(3)
      .setCellEditor(unnamed.NumberCellEditor2.create(counterFont, new ZeroIntCallbackTwo(this)));
    
    // The three read-only columns get grey renderers, and the two counter columns are
    // right-aligned.
    for (int columnIndex = 0; columnIndex < this.model.getColumnCount(); columnIndex++)
    {
      javax.swing.table.TableColumn column = this.table.getColumnModel()
        .getColumn(columnIndex);
      if ((columnIndex == 4) || (columnIndex == 3)) {
        column.setPreferredWidth(200);
        column.setCellRenderer(new RightAlignedCellRenderer(this));
      }
      
      if (columnIndex == 0) {
        column.setPreferredWidth(200);
        column.setCellRenderer(new LightGreyCellRenderer());
      }
      if (columnIndex == 2) {
        column.setPreferredWidth(75);
        column.setCellRenderer(new LightGreyCellRenderer());
      }
      if (columnIndex == 1) {
        column.setPreferredWidth(200);
        column.setCellRenderer(new LightGreyCellRenderer());
      }
    }
    
    this.table.setFont(counterFont);
    this.table.setRowHeight(counterFont.getSize() + 6);
    // Single selection keeps one selected row for the Enter action to edit.
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    this.table.getTableHeader().setFont(counterFont);
    this.table.getTableHeader().setReorderingAllowed(false);
    
    this.table.setPreferredScrollableViewportSize(new java.awt.Dimension(700, 200));
    
    this.table.getActionMap().put("AkcjaNaEnter", new EnterKeyAction(this));
    
    this.table.getActionMap().put("PustaAkcja", new NoOpAction(this));
    // Enter release runs EnterKeyAction. Enter press is bound to a no-op, replacing JTable's
    // default move-to-next-row on press, so one keystroke acts once without changing the selected
    // row.
    this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");
    
    this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");
    
    JScrollPane tableScrollPane = new JScrollPane(this.table);
    tablePanel.add(tableScrollPane, "Center");
    
    return tablePanel;
  }
  
  public java.util.List getButtons()
  {
    return new ArrayList(0);
  }
  
  /**
   * The listener is refreshed when the panel is removed from its container.
   */
  public void removeNotify()
  {
    super.removeNotify();
    if (listener != null) {
      listener.refresh();
    }
  }
  
  public void reload() {
    // An open editor is cancelled first, so its value is not written later into a row of the
    // reloaded list.
    cancelTableEditing();
    
    this.model.reloadRows();
    
    this.countSpinner.setValue(Integer.valueOf(listener.getSelectedIndex()));
  }
  
  private void cancelTableEditing() {
    javax.swing.table.TableCellEditor editor = this.table.getCellEditor();
    if (editor != null) {
      editor.cancelCellEditing();
    }
  }
  
  public void save()
  {
    // A non-null editor means a cell is still being edited. The message is shown, then the
    // exception aborts the caller's save.
    if (this.table.getCellEditor() != null)
    {

      JOptionPane.showMessageDialog(
        null, 
        MessageBundle.getInstance().getString("TDocumentCounterEditor.Przed_zapisem_zakoncz_edycje_licznikow"), 
        MessageBundle.getInstance().getString("TDocumentCounterEditor.Uwaga"), 
        JOptionPane.INFORMATION_MESSAGE);
      
      throw new RuntimeException(
        MessageBundle.getInstance().getString("TDocumentCounterEditor.Edycja_tabeli_licznikow"));
    }
    
    // The spinner value's text is parsed, with the current index passed as the second argument to
    // StringUtils.toInt.
    int currentCount = StringUtils.toInt(
      this.countSpinner.getValue()
      .toString(), listener.getSelectedIndex());
    // The rows are saved before the index is set on the listener.
    this.model.saveCounters();
    
    listener.setSelectedIndex(currentCount);
  }
  
  public void dispose()
  {
  }
}
