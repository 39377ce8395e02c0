/*
 * Lets the user spread a quantity across product lots in an editable table. The constructors wrap
 * each Lot2 in a LotSelectionEntry and sort the entries by date, and the second constructor also
 * prefills quantities from preselected lots. addListener then builds the table, the buttons and a
 * running total inside the supplied PanelView. Quantity edits go through QuantityCellEditor and an
 * optional popup keyboard. Confirm collects the rows with positive quantities, while cancel leaves
 * the result empty; both close the view, null it and reset the keypad.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LotSelectionPanel implements WindowHandle {

   PanelView view = null;
   /**
    * Sorted by date in the constructor; the indexes stored in LotSelectionRow refer to this sorted
    * order.
    */
   LotSelectionEntry[] lotRows = null;
   JTable table = null;
   private KeyboardButton confirmButton = null;
   private Key2 cancelKeyboard = null;
   private Key2 confirmKeyboard = null;
   PosWindow context = null;
   /**
    * Empty until confirmSelection fills it; setModal resets it to empty.
    */
   private CandidateItem[] selectedLots = new CandidateItem[0];
   /**
    * Starts as the quantity passed to the constructor; updateTotal replaces it with the current
    * sum of row quantities.
    */
   private INumber selectedTotal = TNumbersFactory.ZERO;
   final INumber requiredQuantity;
   boolean quantityReached = false;
   private ReceiptKeyBindings keyboardAdapter;
   private JLabel totalLabel = null;
   protected KeyNavigable keyNavigable = null;
   VisualEditorPopup popupKeyboard = null;
   /**
    * Taken from settings; it decides whether editing a quantity opens the popup keyboard.
    */
   boolean popupVisible = false;
   /**
    * Set to false by the second constructor for codes 1004 and 1008, and for 1010 in reverse mode.
    */
   boolean enterMovesDown = true;
   boolean editing = false;
   /**
    * Holds the quantity code given to the second constructor; it stays 0 when only the first
    * constructor runs.
    */
   int operation = 0;
   boolean confirmed = false;
   private String quantityTitle = NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc_sprzedawana");
   boolean reverseMode;
   /**
    * The order here is the table's column order, so addListener and ScrollToFirstQuantityTask
    * index into it.
    */
   LotColumn2[] columns = null;

   /**
    * lots must be non-null; the same selectedTotal becomes both the starting total and the fixed
    * requiredQuantity.
    */
   public LotSelectionPanel(PosWindow context, Lot2[] lots, INumber selectedTotal, Key2 cancelKeyboard,
           Key2 confirmKeyboard, boolean quantityReached, boolean showPurchasePrice) {
      this.context = context;
      lotRows = new LotSelectionEntry[lots.length];
      this.selectedTotal = selectedTotal;
      this.requiredQuantity = selectedTotal;
      for (int i = 0; i < lots.length; i++) {
         lotRows[i] = new LotSelectionEntry(this, lots[i]);
      }
      // Sorting happens before anything stores row indexes.
      sortLots();
      this.cancelKeyboard = cancelKeyboard;
      this.confirmKeyboard = confirmKeyboard;
      popupVisible = ApplicationContext.getSettings().isPopupEnabled();
      this.columns = createColumns(showPurchasePrice);
      this.quantityReached = quantityReached;
   }

   /**
    * Uses the standard cancel and confirm keys and passes false for quantityReached, then replaces
    * that flag with quantityReachable.
    */
   public LotSelectionPanel(PosWindow context, Lot2[] lots, Lot2[] preselectedLots, INumber requiredQuantity,
           boolean quantityReachable, int quantity, boolean reverseMode, boolean showPurchasePrice) {
      this(context, lots, requiredQuantity, PosKeyDefinitions.cancelKey, PosKeyDefinitions.confirmKey,
              false, showPurchasePrice);
      this.operation = quantity;
      // For every row and every preselected lot with the same product (compareTo returns 0), the
      // row's quantity is set; a later match overwrites an earlier one.
      if (preselectedLots != null) {
         for (int i = 0; i < lotRows.length; i++) {
            for (int j = 0; j < preselectedLots.length; j++) {
               try {
                  if (false) {
                     throw (DataException2) null;
                  }
                  if (lotRows[i].getLot().getProduct().compareTo(preselectedLots[j].getProduct()) == 0) {
                     // Codes 1004 and 1008 set the quantity to unit value minus reserved, for
                     // example 10 - 3 = 7; every other code takes the reserved amount directly.
                     if (quantity != 1004 &&
                          quantity != 1008
                          ) {
                        lotRows[i].setQuantity(preselectedLots[j].getReserved());
                     }
                     else {
                       INumber out = preselectedLots[j].getReserved();
                       INumber in = lotRows[i].getLot().getUnitValue();
                       lotRows[i].setQuantity(in.subtract(out));
                     }
                  }
               }
               catch (DataException2 | DataException e) {
                  // A data error on one pair is printed and the loops go on with the next pair.
                  e.printStackTrace();
               }
            }
         }
      }
      this.quantityReached = quantityReachable;
      // Code 1010 without reverseMode falls through to the plain quantity caption; codes not
      // listed keep the default caption.
      switch (quantity) {

         case 1004:
         case 1008:
            enterMovesDown = false;
            quantityTitle = NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc_rzeczywista") + " :";
            break;
         case 1010:
            if (reverseMode) {
               enterMovesDown = false;
               quantityTitle = NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc_rzeczywista") + " :";
               break;
            }
         case 1007:
         case 1009:
         case 1013:
         case 1015:
            quantityTitle = NonFoodMessages.getInstance().getString("TVELotSelectionList.Ilosc") + ":";
            break;
      }
      this.reverseMode = reverseMode;
   }

   private void sortLots() {
      java.util.Arrays.sort(lotRows, new LotDateComparator2(this));
   }

   /**
    * Any running edit is stopped first so the value being typed reaches its row before quantities
    * are read. Two passes size the array exactly: quantities 0, 2, 0, 1 give two items with row
    * indexes 1 and 3.
    */
   final void confirmSelection() {
      CellEditor ce = table.getCellEditor();
      if (ce != null) {
         ce.stopCellEditing();
      }
      int lotsQnty = 0;
      for (int i = 0; i < lotRows.length; i++) {
         if (lotRows[i].getQuantity().isPositive()) {
            lotsQnty++;
         }
      }
      selectedLots = new CandidateItem[lotsQnty];
      int index = 0;
      for (int i = 0; i < lotRows.length; i++) {
         LotSelectionEntry entry = lotRows[i];
         if (entry.getQuantity().isPositive()) {
            selectedLots[index++] = new LotSelectionRow(
                    this, i, entry.getQuantity(), entry.getLot().getProduct());
         }
      }
      if (view != null) {
         view.close();
      }
      // The view is cleared after closing so later focus events and cancels do not touch it again.
      view = null;
      close();
   }

   public CandidateItem[] getSelectedLots() {
      return selectedLots;
   }

   /**
    * Returns one row per lot, including lots with zero quantity.
    */
   public CandidateItem[] getAllLots() {
      CandidateItem[] rows = new CandidateItem[lotRows.length];
      for (int i = 0; i < lotRows.length; i++) {
         LotSelectionEntry entry = lotRows[i];
         rows[i] = new LotSelectionRow(this, i, entry.getQuantity(), entry.getLot().getProduct());
      }
      return rows;
   }

   /**
    * Returns true only when the sum of row quantities equals selectedTotal exactly; for example,
    * rows 2 and 3 against a total of 5 give true.
    */
   public boolean isQuantityReached() {
      INumber quantity = TNumbersFactory.ZERO;
      for (LotSelectionEntry lotRow : lotRows) {
         quantity = quantity.add(lotRow.getQuantity());
      }
      return quantity.compareTo(selectedTotal) == 0;
   }

   public INumber getSelectedTotal() {
      return selectedTotal;
   }

   /**
    * Runs on the cancel path and ignores its argument.
    */
   @Override
   public void setModal(boolean b) {
      selectedLots = new CandidateItem[0];
      if (view != null) {
         view.close();
      }
      view = null;
      close();
   }

   /**
    * Both this method and getContentComponent always throw ProcessingException with an empty
    * message.
    */
   @Override
   public Dimension getSize2() throws ProcessingException {
      throw new ProcessingException("");
   }

   @Override
   public void setResizable2(boolean resizable) {
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return true;
   }

   @Override
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   /**
    * Creates a new keyboardAdapter each time, which refresh then installs; the buttons go south
    * and the table with its total goes in the centre.
    */
   @Override
   public void addListener(PanelView view) {
      keyboardAdapter = new ReceiptKeyBindings();
      this.view = view;
      this.view.getContainer().setLayout(new BorderLayout());

      JPanel panBtns = new JPanel(new FlowLayout(FlowLayout.CENTER));
      confirmButton = context.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
      confirmButton.bindKeys(confirmKeyboard.getKeys(), keyboardAdapter, confirmKeyboard.getLabel());
      confirmButton.setText(NonFoodMessages.getInstance().getString("TVELotSelectionList.Zatwierdz"));
      confirmButton.addActionListener(new LotConfirmListener(this));
      panBtns.add(confirmButton);
      KeyboardButton cancelButton = context.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
      cancelButton.bindKeys(cancelKeyboard.getKeys(), keyboardAdapter, cancelKeyboard.getLabel());
      cancelButton.setText(NonFoodMessages.getInstance().getString("TVELotSelectionList.Anuluj"));
      cancelButton.addActionListener(new LotCancelListener(this));
      panBtns.add(cancelButton);

      this.view.getContainer().add(panBtns, BorderLayout.SOUTH);

      int rowPadding = ApplicationContext.getSettings().getRowPadding();

      JPanel panCenter = new JPanel(new SpringLayout());

      table = new JTable(new LotSelectionTableModel(this));
      table.setPreferredScrollableViewportSize(new java.awt.Dimension(630, 250));
      table.setFont(ApplicationContext.getSettings().getTableFont());
      // Row height is the header font size plus the configured padding, for example 14 + 6 = 20.
      table.setRowHeight(ApplicationContext.getHeaderFont().getSize() + rowPadding);
      table.getTableHeader().setFont(ApplicationContext.getHeaderFont());
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getTableHeader().setReorderingAllowed(false);
      table.addMouseListener(new LotTableMouseListener(this));
      table.addFocusListener(new LotFocusListener(this));

      // The table model must have at least columns.length columns, because getColumn(i) is called
      // for each entry.
      for (int i = 0; i < columns.length; i++) {
         TableColumn column = table.getColumnModel().getColumn(i);
         switch (columns[i]) {
            case DATE:
               column.setPreferredWidth(150);
               column.setCellRenderer(new QueueTableCellRenderer(SwingConstants.LEFT));
               break;
            case QUANTITY:
               column.setPreferredWidth(150);
               column.setCellRenderer(new LotCellRenderer(this));
               column.setCellEditor(new QuantityCellEditor(this));
               break;
            case REMAINING:
               column.setPreferredWidth(90);
               column.setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
               break;
            case PURCHASE_PRICE:
               column.setPreferredWidth(150);
               column.setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
               break;
            case NR:
               column.setPreferredWidth(150);
               column.setCellRenderer(new QueueTableCellRenderer(SwingConstants.RIGHT));
               break;
            case EXPIRE_DATE:
               column.setPreferredWidth(150);
               column.setCellRenderer(new QueueTableCellRenderer(SwingConstants.CENTER));
               break;
         }
      }
      if (lotRows.length > 0) {
         table.setRowSelectionInterval(0, 0);
      }

      // The Enter release runs EnterKeyAction, and the Enter press is bound to an empty action;
      // both bindings sit in the ancestor map, so they also apply while the editor field inside
      // the table has focus.
      table.getActionMap().put("AkcjaNaEnter", new EnterKeyAction(this));

      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "AkcjaNaEnter");

      // This Swing client property makes the table stop editing when focus leaves it.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      table.getActionMap().put("PustaAkcja", new NoOpAction6(this));
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "PustaAkcja");
      table.setCellSelectionEnabled(true);
      JScrollPane scrollPane = new JScrollPane(table);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      JPanel panTotal = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JLabel totalCaption = new JLabel(quantityTitle);
      totalLabel = new JLabel(selectedTotal.toStringFormattedNoTrailingZeros(3));
      totalCaption.setFont(ApplicationContext.getSettings().getLabelFont());
      panTotal.add(totalCaption);
      panTotal.add(totalLabel);
      panCenter.add(scrollPane);
      panCenter.add(panTotal);
      // Two rows and one column: the scroll pane above, the total below.
      SpringLayoutGrid.makeCompactGrid(panCenter, 2, 1, 10, 10, 10, 10);

      this.view.getContainer().add(panCenter, BorderLayout.CENTER);

      this.view.setTitle(NonFoodMessages.getInstance().getString("TVELotSelectionList.Wybierz_partie_towaru"));

      // Deferred so the scroll and the selection happen after the new components are laid out.
      EventQueue.invokeLater(new ScrollToFirstQuantityTask(this));
   }

   /**
    * Needs addListener to have run first, because it writes to totalLabel.
    */
   final void updateTotal() {
      INumber total = TNumbersFactory.ZERO;
      for (LotSelectionEntry lotRow : lotRows) {
         total = total.add(lotRow.getQuantity());
      }
      totalLabel.setText(total.toStringFormattedNoTrailingZeros(3));
      selectedTotal = TNumbersFactory.createNumber(total);

   }

   @Override
   public Component getContentComponent() throws ProcessingException {
      throw new ProcessingException("");
   }

   /**
    * The keypad dispatcher is installed only once addListener has created the adapter.
    */
   @Override
   public void refresh() {
      if (keyboardAdapter != null) {
         MainApplication.getKeypad().setDispatcher(keyboardAdapter);
      }
   }

   @Override
   public void close() {
      MainApplication.getKeypad().reset();
   }

   /**
    * QUANTITY is at index 2 in both column sets.
    */
   private LotColumn2[] createColumns(boolean showPurchasePrice) {
      LotColumn2[] cols;
      if (showPurchasePrice) {
         cols = new LotColumn2[]{LotColumn2.DATE, LotColumn2.REMAINING, LotColumn2.QUANTITY,
            LotColumn2.PURCHASE_PRICE, LotColumn2.NR, LotColumn2.EXPIRE_DATE};
      }
      else {
         cols = new LotColumn2[]{LotColumn2.DATE, LotColumn2.REMAINING, LotColumn2.QUANTITY,
            LotColumn2.NR, LotColumn2.EXPIRE_DATE};
      }
      return cols;
   }

   /**
    * Creates the popup on demand; if creation fails, the error is printed and no popup is shown.
    * PositionPopupTask clears popupKeyboard after showing it, so each edit builds a new popup,
    * bound to this.table rather than to the table parameter.
    */
   protected synchronized void showEditorPopup(Component anchor, JTable table, boolean bottomPlacement) {
      if (popupVisible) {
         if (popupKeyboard == null) {
            try {
               popupKeyboard = VisualElementsFactory.createListView(context, bottomPlacement);
            }
            catch (ProcessingException e) {
               e.printStackTrace();
               return;
            }
         }
         popupKeyboard.setTable(anchor, this.table);
         EventQueue.invokeLater(new PositionPopupTask(this, anchor));
      }
   }

   public boolean isConfirmed() {
      return confirmed;
   }
}
