/*
 * Builds a check-box selection dialog over a DataSource2. addListener receives the PanelView and
 * builds a JTable backed by ReceiptDetailsTableModel, with select-all, deselect-all, OK and cancel
 * buttons, plus a properties button in receipt mode. Four of these buttons bind their keys through
 * the shared keyHandler. Until addListener runs, the table, model and buttons are null, so it must
 * come before navigation, toggling or confirmation. confirmSelection applies the model's selection
 * and sets confirmed before closing, while acceptDialog only closes, so isConfirmed tells which
 * path ended the dialog. refresh installs keyHandler as the keyboard dispatcher, and close resets
 * the keyboard reader.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;

public class SelectableTablePanel implements WindowHandle {
   private KeyboardButton okButton;
   private KeyboardButton cancelButton;
   private KeyboardButton selectAllButton;
   private KeyboardButton deselectAllButton;
   KeyboardButton propertiesButton;
   private PanelView dialog = null;
   /**
    * Shared by the OK, cancel, select-all and deselect-all key bindings, and installed as the
    * dispatcher by refresh.
    */
   private KeyBindings keyHandler = new KeyBindings(this);
   DataSource2 tableData = null;
   private IconProvider selectAllIcon;
   private IconProvider deselectAllIcon;
   /**
    * Set only by confirmSelection, so it stays false when the dialog is closed through
    * acceptDialog.
    */
   private boolean confirmed = false;
   KeyboardReader keyBinding;
   ReceiptDetailsTableModel tableModel = null;
   Key2 okKeyBinding;
   Key2 cancelKeyBinding;
   private Key2 selectAllKeyBinding;
   private Key2 deselectAllKeyBinding;
   /**
    * Taken from tableData.getTable() in the constructor; updatePropertiesButton reads its scope
    * and names.
    */
   FilterSet selectionState = null;
   private Font font = null;
   private JTable table = null;
   private String title;
   PosWindow dialogFactory = null;
   /**
    * Stays empty unless the longer constructor sets it, and only the value "type" can switch on
    * receipt mode.
    */
   private String dialogType = "";

   /**
    * Does nothing outside receipt mode. In receipt mode, passing true enables the button only when
    * the scope is ALMOST_NONE and the names hold just "1", and otherwise leaves it as it was;
    * passing false disables it.
    */
   final void updatePropertiesButton(boolean enable) {
      if (this.isReceiptMode()) {
         if (enable) {
            if (this.selectionState.getScope() == ItemSelection.ALMOST_NONE && this.selectionState.getNames().size() == 1 && this.selectionState.getNames().contains(String.valueOf(1))) {
               this.propertiesButton.setEnabled(true);
            }
         } else {
            this.propertiesButton.setEnabled(false);
         }
      }

   }

   /**
    * Delegates to the shorter constructor, then records the dialog type that isReceiptMode checks.
    */
   public SelectableTablePanel(DataSource2 tableData, String title, String dialogType, Font font, Key2 cancelKeyBinding, Key2 okKeyBinding, Key2 selectAllKeyBinding, Key2 deselectAllKeyBinding, IconProvider selectAllIcon, IconProvider deselectAllIcon, PosWindow dialogFactory, KeyboardReader keyBinding) {
      this(tableData, title, font, cancelKeyBinding, okKeyBinding, selectAllKeyBinding, deselectAllKeyBinding, selectAllIcon, deselectAllIcon, dialogFactory, keyBinding);
      this.dialogType = dialogType;
   }

   /**
    * tableData must be non-null because getTable is called on it here; every other argument is
    * only stored until addListener uses it.
    */
   public SelectableTablePanel(DataSource2 tableData, String title, Font font, Key2 cancelKeyBinding, Key2 okKeyBinding, Key2 selectAllKeyBinding, Key2 deselectAllKeyBinding, IconProvider selectAllIcon, IconProvider deselectAllIcon, PosWindow dialogFactory, KeyboardReader keyBinding) {
      this.tableData = tableData;
      this.title = title;
      this.font = font;
      this.cancelKeyBinding = cancelKeyBinding;
      this.okKeyBinding = okKeyBinding;
      this.selectAllKeyBinding = selectAllKeyBinding;
      this.deselectAllKeyBinding = deselectAllKeyBinding;
      this.selectAllIcon = selectAllIcon;
      this.deselectAllIcon = deselectAllIcon;
      this.dialogFactory = dialogFactory;
      this.keyBinding = keyBinding;
      this.selectionState = tableData.getTable();
   }

   @Override
   public void setModal(boolean close) {
      if (close && this.dialog != null) {
         this.dialog.close();
      }

   }

   @Override
   public void close() {
      this.keyBinding.reset();
   }

   @Override
   public void addListener(PanelView view) {
      this.dialog = view;
      this.dialog.getContainer().setLayout(new BorderLayout());
      this.dialog.setTitle(this.title);
      this.tableModel = new ReceiptDetailsTableModel(this);
      this.table = new JTable(this.tableModel);
      this.table.setFont(this.font);
      // Row height is the font size plus 6, so a 14-point font gives 20-pixel rows.
      this.table.setRowHeight(this.font.getSize() + 6);
      // Column 0 holds the check mark at 50 pixels and starts the running total width.
      int totalWidth = 50;
      this.table.getColumnModel().getColumn(0).setPreferredWidth(50);

      // Source column i becomes table column i+1, taking its width from getOffset(i) and its
      // renderer from findIndex(i).
      for(int column = 0; column < this.tableData.getCount(); ++column) {
         int width = this.tableData.getOffset(column);
         totalWidth += width;
         this.table.getColumnModel().getColumn(column + 1).setPreferredWidth(width);
         this.table.getColumnModel().getColumn(column + 1).setCellRenderer(new QueueTableCellRenderer(this.tableData.findIndex(column)));
      }

      // Column 1 is then widened to the whole total; for example, a 50-pixel check column plus
      // offsets of 100 and 80 makes it 230.
      this.table.getColumnModel().getColumn(1).setPreferredWidth(totalWidth);
      this.table.getTableHeader().setResizingAllowed(false);
      this.table.getTableHeader().setReorderingAllowed(false);
      // getSelectedRow always refers to one row,
      // which toggleSelectedRow and the row navigation rely on.
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The viewport height fits every row at once: a 20-pixel row height times a getSize() of 10
      // gives 200.
      Dimension viewportSize = new Dimension(totalWidth, this.table.getRowHeight() * this.tableData.getSize());
      this.table.setPreferredScrollableViewportSize(viewportSize);
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.setViewportView(this.table);
      // The width stays fixed to the computed total.
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      JPanel sidePanel = new JPanel(new SpringLayout());
      this.selectAllButton = this.dialogFactory.createButton(this.selectAllIcon, IconPosition.ICON_ON_LEFT);
      this.selectAllButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Zaznacz_wszystko"));
      this.selectAllButton.addActionListener(new SelectAllListener12(this));
      this.selectAllButton.bindKeys(this.selectAllKeyBinding.getKeyCode(), this.keyHandler, this.selectAllKeyBinding.getModifiers());
      this.deselectAllButton = this.dialogFactory.createButton(this.deselectAllIcon, IconPosition.ICON_ON_LEFT);
      this.deselectAllButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Odznacz_wszystko"));
      this.deselectAllButton.addActionListener(new SelectNoneListener(this));
      this.deselectAllButton.bindKeys(this.deselectAllKeyBinding.getKeyCode(), this.keyHandler, this.deselectAllKeyBinding.getModifiers());
      this.cancelButton = this.dialogFactory.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
      this.cancelButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Anuluj"));
      this.cancelButton.addActionListener(new OpenListener3(this));
      this.cancelButton.bindKeys(this.cancelKeyBinding.getKeyCode(), this.keyHandler, this.cancelKeyBinding.getModifiers());
      this.okButton = this.dialogFactory.createButton(KeyIcons.keyOk, IconPosition.ICON_ON_LEFT);
      this.okButton.setText(MessagesBundle.getInstance().getString("TVESelectBox.Ok"));
      this.okButton.addActionListener(new ApplyListener4(this));
      this.okButton.bindKeys(this.okKeyBinding.getKeyCode(), this.keyHandler, this.okKeyBinding.getModifiers());
      sidePanel.add(this.selectAllButton);
      sidePanel.add(this.deselectAllButton);
      if (this.isReceiptMode()) {
         // Reuses the deselect-all icon. The button starts disabled and
         // updatePropertiesButton(true) enables it only if the initial selection matches.
         this.propertiesButton = this.dialogFactory.createButton(this.deselectAllIcon, IconPosition.ICON_ON_LEFT);
         this.propertiesButton.setText("Właściwości paragonu");
         this.propertiesButton.addActionListener(new SaveListener18(this));
         this.propertiesButton.setEnabled(false);
         this.updatePropertiesButton(true);
         sidePanel.add(this.propertiesButton);
      }

      // Builds a one-column grid with a row per added button, so it has three rows in receipt mode
      // and two otherwise.
      SpringLayoutGrid.makeCompactGrid(sidePanel, sidePanel.getComponentCount(), 1, 5, 5, 5, 5);
      JPanel bottomPanel = new JPanel();
      bottomPanel.add(this.okButton);
      bottomPanel.add(this.cancelButton);
      // Relies on the BorderLayout set at the top: the table goes in the centre, the side buttons
      // on the right, and OK and Cancel at the bottom.
      this.dialog.getContainer().add(scrollPane, "Center");
      this.dialog.getContainer().add(sidePanel, "East");
      this.dialog.getContainer().add(bottomPanel, "South");
   }

   // True when the dialog selects document types and the data is the receipt type list
   private boolean isReceiptMode() {
      // Any other dialog type returns here without reading the names or calling format.
      if (!this.dialogType.equals("type")) {
         return false;
      } else {
         // Also requires exactly seven names and a case-insensitive match of "Paragony" for
         // format("1", 0).
         return this.tableData.getNames().length == 7 && this.tableData.format("1", 0).equalsIgnoreCase("Paragony");
      }
   }

   /**
    * Moves down one row and wraps from the last row to the first. With no selection it goes to row
    * 0, and an empty table is left alone; with 5 rows, row 4 goes to row 0.
    */
   final void selectNextRow() {
      int rowCount = this.table.getRowCount();
      int selectedRow = this.table.getSelectedRow();
      if (selectedRow > -1) {
         if (selectedRow + 1 < rowCount) {
            ++selectedRow;
            this.scrollToRow(selectedRow);
         } else {
            this.scrollToRow(0);
         }
      } else if (rowCount > 0) {
         this.scrollToRow(0);
      }

   }

   /**
    * Moves up one row and wraps from row 0 to the last. With no selection it starts at row 0
    * rather than the last row; with 5 rows, row 0 goes to row 4.
    */
   final void selectPreviousRow() {
      int rowCount = this.table.getRowCount();
      int selectedRow = this.table.getSelectedRow();
      if (selectedRow > -1) {
         if (selectedRow - 1 > -1) {
            --selectedRow;
            this.scrollToRow(selectedRow);
         } else {
            this.scrollToRow(rowCount - 1);
         }
      } else if (rowCount > 0) {
         this.scrollToRow(0);
      }

   }

   @Override
   public Component getContentComponent() {
      return this.table;
   }

   /**
    * These remaining WindowHandle methods return fixed values: no location, size or second
    * component, always visible, and never active or enabled.
    */
   @Override
   public Point getLocation() {
      return null;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return true;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public Dimension getSize2() {
      return null;
   }

   @Override
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   public boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * Closes the dialog without applying the selection or setting confirmed.
    */
   final void acceptDialog() {
      try {
         if (false) {
            throw (ProcessingException) null;
         }
         this.setModal(true);
      } catch (ProcessingException e) {
      }

   }

   /**
    * applySelection runs first, so confirmed becomes true only once it has returned without
    * throwing.
    */
   final void confirmSelection() {
      this.tableModel.applySelection();
      this.confirmed = true;

      try {
         if (false) {
            throw (ProcessingException) null;
         }
         this.setModal(true);
      } catch (ProcessingException e) {
      }

   }

   @Override
   public void setResizable2(boolean resizable) {
   }

   /**
    * Routes keyboard input to keyHandler, which the button key bindings were registered with.
    */
   @Override
   public void refresh() {
      this.keyBinding.setDispatcher(this.keyHandler);
   }

   /**
    * The wrap cases call this with 0 or rowCount - 1, so the row passed is always within a
    * non-empty table.
    */
   private void scrollToRow(int row) {
      this.table.scrollRectToVisible(this.table.getCellRect(row, 0, true));
      this.table.getSelectionModel().setAnchorSelectionIndex(row);
      this.table.getSelectionModel().setLeadSelectionIndex(row);
   }

   /**
    * Flips the check in column 0 of the selected row, and does nothing with no selection or a
    * non-Boolean cell. fireTableCellUpdated then tells the table's listeners that the cell
    * changed.
    */
   public void toggleSelectedRow() {
      int selectedRow = this.table.getSelectedRow();
      if (selectedRow > -1) {
         Object value = this.table.getValueAt(selectedRow, 0);
         if (value instanceof Boolean) {
            boolean checked = (Boolean)value;
            this.table.setValueAt(!checked, selectedRow, 0);
            this.tableModel.fireTableCellUpdated(selectedRow, 0);
         }
      }

   }

   /**
    * Passes this panel to a new ReceiptFilterDialog and opens it through the dialog factory.
    */
   final void showColumnChooser() {
      ReceiptFilterDialog filterDialog = new ReceiptFilterDialog(this);
      this.dialogFactory.showTabDialog(filterDialog, true);
   }
}
