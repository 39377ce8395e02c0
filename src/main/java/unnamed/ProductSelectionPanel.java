/*
 * Shows the rows of a DeviceStore's product table with a checkbox column, select-all and
 * deselect-all buttons, and a combo that filters the list by group. The constructor turns the
 * caller's Value2 ids into ints, then buildLayout creates the buttons, combo and table in that
 * order; initTable uses those ints to pre-tick rows. Each row's tick lives in a CheckBoxEntry kept
 * in rowsById under the row's int id. ToggleRowAction flips entries there, and getSelectedIds
 * reads the ticked ones back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumn;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class ProductSelectionPanel extends JPanel {

   private ReceiptKeyBindings iconLoader = new ReceiptKeyBindings();
   private PosWindow buttonFactory = null;
   private KeyboardButton selectAllButton;
   private KeyboardButton deselectAllButton;
   /**
    * Source of the product rows and of the group filter; both the combo and the table read it, so
    * it must be set before buildLayout.
    */
   DeviceStore productData = null;
   /**
    * Null until initTable runs inside buildLayout.
    */
   JTable table = null;
   /**
    * Maps the integer id from UdrIdFactoryProvider to the CheckBoxEntry that owns the row's checkbox;
    * the checkboxes hold the selection state.
    */
   HashMap<Integer, CheckBoxEntry> rowsById = new HashMap<>();
   /**
    * Int forms of the ids given to the constructor; read only by initTable to pre-tick rows and
    * not updated by later ticks.
    */
   private HashSet selectedIds = new HashSet();
   /**
    * Null until initGroupCombo runs inside buildLayout.
    */
   JComboBox groupCombo = null;

   public ProductSelectionPanel(PosWindow buttonFactory, DeviceStore productData, HashSet selectedIds) {
      this.buttonFactory = buttonFactory;
      this.productData = productData;

      try {
         // One try wraps the whole loop, so a key that fails to convert stops conversion of every
         // key after it, and the exception is only printed.
         Iterator<Value2> i = selectedIds.iterator();
         while (i.hasNext()) {
            Value2 key = i.next();
            this.selectedIds.add(UdrIdFactoryProvider.create().getIntValue(key));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Must run after selectedIds is filled, because initTable reads it to pre-tick rows.
      buildLayout();
   }

   public void buildLayout() {
      // Buttons, combo and table must exist before the panels below add them; the scroll pane
      // wraps the table that initTable creates.
      initButtons();
      initGroupCombo();
      initTable();

      JScrollPane scroller = new JScrollPane(table);
      scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

      JPanel buttonPanel = new JPanel(new SpringLayout());
      buttonPanel.add(selectAllButton);
      buttonPanel.add(deselectAllButton);
      SpringLayoutGrid.makeCompactGrid(buttonPanel, 2, 1, 10, 0, 0, 5);

      JPanel main = new JPanel(new SpringLayout());
      main.add(scroller);
      main.add(buttonPanel);
      SpringLayoutGrid.makeCompactGrid(main, 1, 2, 0, 0, 0, 0);

      main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      JPanel topPanel = new JPanel();
      topPanel.add(new JLabel("Asortyment:"));
      topPanel.add(groupCombo);

      super.setLayout(new BorderLayout());
      super.add(topPanel, BorderLayout.NORTH);
      super.add(main, BorderLayout.CENTER);
   }

   private void initGroupCombo() {
      // The count comes from one printer and each line from a new createPrinter() call; a line
      // that throws CodeGroupException becomes an empty string, so combo indexes still line up
      // with filter indexes.
      int count = productData.getTable().getGroupFilter().getAllocation().createPrinter().getLineCount();

      String values[] = new String[count];
      for (int i = 0; i < count; i++) {
         try {
            values[i] = productData.getTable().getGroupFilter().getAllocation().createPrinter().getLine(i);
         } catch (CodeGroupException ex) {
            values[i] = "";
         }
      }

      groupCombo = new JComboBox(values);
      // Index 0 is selected before the listener is attached, so setup does not fire
      // GroupComboListener; with zero lines JComboBox rejects index 0 with
      // IllegalArgumentException.
      groupCombo.setSelectedIndex(0);
      groupCombo.addActionListener(new GroupComboListener(this));
   }

   private void initTable() {
      ProductTable3 sourceTable = productData.getTable();
      ProductTableModel9 model = ComponentFactory4.createHandle(sourceTable);

      // A row whose key fails to convert is skipped and gets no CheckBoxEntry, so it has no entry in
      // rowsById.
      for (int i = 0; i < sourceTable.size(); i++) {
         try {
            Value2 oldId = sourceTable.getProductId(i);
            int id = UdrIdFactoryProvider.create().getIntValue(oldId);
            // The entry keeps the original Value2, while the map is keyed by its int form.
            CheckBoxEntry document = new CheckBoxEntry(this, oldId);

            document.getCheckBox().setHorizontalAlignment(JCheckBox.CENTER);
            // selectedIds holds Integers, so id is autoboxed to match.
            if (selectedIds.contains(id)) {
               document.getCheckBox().setSelected(true);
            }

            // If two rows share an id, the later row's entry replaces the earlier one in the map.
            rowsById.put(id, document);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // The order of the three pairs gives columns 0, 1 and 2, which the widths and renderers
      // below address by index.
      NamedPair[] pairs = new NamedPair[3];
      pairs[0] = ConditionFactory.createNamedPair("Mark", "Zaznacz");
      pairs[1] = ConditionFactory.createNamedPair("Name", "Nazwa");
      pairs[2] = ConditionFactory.createNamedPair("ProductGroup", "Asortyment");
      model.setColumns(pairs);

      table = new JTable(model);
      table.addMouseListener(new ToggleMouseAdapter(this));
      // Preferred widths 50, 200 and 200 are only starting sizes; setResizable(true) below lets
      // the user change them.
      table.getColumnModel().getColumn(0).setPreferredWidth(50);
      table.getColumnModel().getColumn(1).setPreferredWidth(200);
      table.getColumnModel().getColumn(2).setPreferredWidth(200);
      // ToggleRowAction is registered under this action key so the input-map entry below can reach
      // it.
      table.getActionMap().put("AkcjaNaEnter", new ToggleRowAction(this));

      // releasing the space key toggles the selected row
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true),
              "AkcjaNaEnter");

      // The loop takes its count from the model but indexes the table's column model, so both must
      // hold the same number of columns.
      for (int i = 0; i < model.getColumns().length; i++) {
         TableColumn col = table.getColumnModel().getColumn(i);

         if (i == 0) {
            col.setCellRenderer(new CheckBoxRenderer(this));
            col.setCellEditor(new CheckBoxEditorRenderer(this));
         } else {
            col.setCellRenderer(new QueueTableCellRenderer(10));
         }
         col.setResizable(true);
      }

      table.setDragEnabled(false);
   }

   private void initButtons() {
      selectAllButton = buttonFactory.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
      selectAllButton.bindKeys(PosKeyDefinitions.selectAll.getKeyCode(), iconLoader, PosKeyDefinitions.selectAll.getModifiers());
      // The HTML BR tags split the label into a blank first line and two text lines.
      selectAllButton.setText("<HTML><BR>Zaznacz<BR>wszystkie");

      selectAllButton.addActionListener(new SelectAllListener13(this));

      deselectAllButton = buttonFactory.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
      deselectAllButton.bindKeys(PosKeyDefinitions.deselectAll.getKeyCode(), iconLoader, PosKeyDefinitions.deselectAll.getModifiers());
      deselectAllButton.setText("<HTML><BR>Odznacz<BR>wszystkie");

      deselectAllButton.addActionListener(new DeselectAllListener11(this));
   }

   /**
    * Builds the result from the ticked checkboxes in rowsById, not from selectedIds, so initial
    * ids with no table row are not returned; each ticked entry adds its getData() value rather
    * than the int key.
    */
   public HashSet getSelectedIds() {
      HashSet result = new HashSet();

      Iterator i = rowsById.values().iterator();
      while (i.hasNext()) {
         CheckBoxEntry document = (CheckBoxEntry) i.next();

         if (document.getCheckBox().isSelected()) {
            result.add(document.getData());
         }
      }

      return result;
   }
}
