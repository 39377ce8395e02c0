/*
 * Maintains a wrapping grid of buttons, one per open receipt, keyed by container id inside a
 * titled panel. Rows come from the constructor array or reload, are added or updated through
 * onItemSelected under the same visibility filter as addRows, and are dropped through
 * onStatusChanged. A one-second Swing timer repaints the list only while the panel is showing.
 * thawReceipt handles an opened receipt according to the constructor used: with rules it restores
 * the receipt, with a frozen listener it opens the details tab, and with neither it toggles the
 * row's checked state and notifies change listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.Timer;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class OpenReceiptsPanel implements FiscalStatusListener {

   /**
    * Main panel used to restore receipts; null when the second constructor runs, which changes
    * both the filter in addRows and the branch taken in thawReceipt.
    */
   private final GastroMainPanel rules;
   /**
    * Maps container id to its ItemCell; each row's button is in listPanel, and reload and
    * onStatusChanged clear or remove both together.
    */
   private final HashMap rowsById;
   /**
    * Package-private so RefreshTimerListener can invalidate and repaint it.
    */
   final JPanel listPanel;
   private final JPanel panel;
   private final javax.swing.Timer refreshTimer;
   /**
    * Set only by the second constructor; thawReceipt opens receipt details only when it is a
    * ReceiptDetailsPanel.
    */
   private final WindowHandle frozenListener;
   private final PosWindow context;
   /**
    * Optional window that thawReceipt switches to modal after handling a receipt; set through
    * setListener.
    */
   private WindowHandle listener;
   /**
    * Button size for new rows; null until setPrintMode is called, so rows built by the
    * constructors are sized with null.
    */
   private PrintMode printMode;
   /**
    * Receivers of onItemClicked and onItemToggled; addChangeListener and both fire methods
    * tolerate a null list.
    */
   private ArrayList changeListeners = new ArrayList();
   /**
    * When true, a toggle in the mode without rules or a frozen listener first unchecks every
    * unlocked row, so at most one unlocked row stays checked.
    */
   private boolean closeOthersOnOpen = false;

   public OpenReceiptsPanel(KitchenLine2[] items, GastroMainPanel rules, PosWindow context) {

      this.rowsById = new HashMap();
      this.rules = rules;
      this.frozenListener = null;
      this.context = context;

      listPanel = new JPanel(new WrapLayout());
      listPanel.setBackground(Color.white);

      panel = new JPanel(new BorderLayout(0, 0));
      panel.setBackground(Color.white);
      panel.add(listPanel, BorderLayout.CENTER);
      panel.setBorder(BorderFactory.createTitledBorder("Otwarte rachunki"));
      listPanel.addMouseListener(new OpenReceiptsMouseHandler(this));

      addRows(items);

      // Started here and again by the hierarchy listener whenever the panel becomes visible;
      // stopped while it is hidden.
      refreshTimer = new Timer(1000, new RefreshTimerListener(this));
      refreshTimer.start();
      bindRefreshTimer();
   }

   /**
    * Variant for the frozen-receipts view: rules is null, no white backgrounds are set, and
    * thawing goes to the frozen listener.
    */
   public OpenReceiptsPanel(KitchenLine2[] items, WindowHandle frozenListener, PosWindow context) {

      this.rowsById = new HashMap();
      this.rules = null;
      this.frozenListener = frozenListener;
      this.context = context;

      listPanel = new JPanel(new WrapLayout());

      panel = new JPanel(new BorderLayout(0, 0));
      panel.add(listPanel, BorderLayout.CENTER);
      panel.setBorder(BorderFactory.createTitledBorder("Otwarte rachunki"));
      listPanel.addMouseListener(new OpenReceiptsMouseHandler(this));

      addRows(items);

      refreshTimer = new Timer(1000, new RefreshTimerListener(this));
      refreshTimer.start();
      bindRefreshTimer();
   }

   public JPanel getPanel() {
      return panel;
   }

   /**
    * Ties the timer to visibility: on each SHOWING_CHANGED event it runs only while the panel is
    * on screen, so a hidden list is not repainted every second.
    */
   private void bindRefreshTimer() {
      panel.addHierarchyListener(new HierarchyListener() {
         @Override
         public void hierarchyChanged(HierarchyEvent e) {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
               if (panel.isShowing()) {
                  refreshTimer.start();
               } else {
                  refreshTimer.stop();
               }
            }
         }
      });
   }

   private void addRows(KitchenLine2[] items) {

      for (int i = 0; i < items.length; i++) {

         // Skips a receipt when either gastronomy check holds, its table number is zero or
         // negative, and either isModuleWOrGastronomy is false or the receipt is inactive while
         // rules is set. Example: with the first check true and rules set, an inactive receipt at
         // table 0 is skipped, while an active one at table 0 is kept only if
         // isModuleWOrGastronomy is true.
         if ((MainApplication.isGastronomyOrLicensed() || MainApplication.isGastronomyOrModuleJ())
            && items[i].getGastroTableNumber() <= 0
            && (!MainApplication.isModuleWOrGastronomy() || (!items[i].isActive() && rules != null))) {
            continue;
         }

         ItemCell row = new ItemCell(items[i], this);
         row.setButtonSize(this.printMode);

         // A duplicate container id replaces the map entry, while the earlier button stays in
         // listPanel.
         rowsById.put(items[i].getContainerId(), row);
         listPanel.add(row.getButton());
      }
   }

   @Override
   public void onItemSelected(KitchenLine2 item) {

      // Same filter as addRows; a filtered receipt is ignored, and if it is already listed its row
      // keeps the old item.
      if ((MainApplication.isGastronomyOrLicensed() || MainApplication.isGastronomyOrModuleJ())
         && item.getGastroTableNumber() <= 0
         && (!MainApplication.isModuleWOrGastronomy() || (!item.isActive() && rules != null))) {
         return;
      }

      // An unknown id appends a new row at the end of the grid; a known id gets the new item in
      // place.
      ItemCell row = (ItemCell) rowsById.get(item.getContainerId());
      if (row == null) {

         row = new ItemCell(item, this);
         row.setButtonSize(printMode);

         rowsById.put(item.getContainerId(), row);
         listPanel.add(row.getButton());
      } else {
         row.setItem(item);
      }
   }

   @Override
   public void onStatusChanged(int key) {

      // An unknown key is ignored.
      ItemCell row = (ItemCell) rowsById.get(key);
      if (row != null) {
         rowsById.remove(key);
         listPanel.remove(row.getButton());
      }
   }

   @Override
   public void onFiscalStateChanged(int key, FiscalState state) {
   }

   @Override
   public void onItemRemoved(int key) {

      // Only repaints the matching row's button; the row stays in rowsById and listPanel.
      ItemCell row = (ItemCell) rowsById.get(key);
      if (row != null) {
         row.getButton().invalidate();
         row.getButton().repaint();
      }
   }

   public void reload(KitchenLine2[] items) {

      // Czysczenie
      rowsById.clear();
      // Map and panel are cleared together so they stay in step; checked and locked states of the
      // old rows are lost.
      listPanel.removeAll();

      // Wypelnienie
      addRows(items);
   }

   public void selectReceipt(int rank) throws DataException {

      ItemCell row = (ItemCell) rowsById.get(rank);
      if (row != null) {
         // A locked row is skipped by checkAll and uncheckAll, but checkReceipt and thawReceipt
         // can still change it.
         row.setLocked(true);
      }
   }

   public void checkReceipt(int rank) {

      ItemCell row = (ItemCell) rowsById.get(rank);
      if (row != null) {
         // Selects regardless of lock state, unlike checkAll.
         row.setSelected(true);
      }
   }

   private void uncheckReceipt(int rank) {

      ItemCell row = (ItemCell) rowsById.get(rank);
      if (row != null) {
         row.setSelected(false);
      }
   }

   public void checkAll() {

      for (ItemCell row : (Collection<ItemCell>) rowsById.values()) {
         if (!row.isLocked()) {
            row.setSelected(true);
         }
      }
   }

   public void uncheckAll() {

      for (ItemCell row : (Collection<ItemCell>) rowsById.values()) {
         if (!row.isLocked()) {
            row.setSelected(false);
         }
      }
   }

   public Integer[] getCheckedIds() {

      ArrayList list = new ArrayList(rowsById.size());
      // Order follows HashMap iteration, not display order; the result is empty when nothing is
      // selected.
      for (Map.Entry<Integer, ItemCell> entry : (Set<Map.Entry>) rowsById.entrySet()) {
         if (entry.getValue().isSelected()) {
            list.add(entry.getKey());
         }
      }
      return (Integer[]) list.toArray(new Integer[0]);
   }

   public KitchenLine2[] getCheckedReceipts() {

      ArrayList list = new ArrayList(rowsById.size());
      // Iterates the same map as getCheckedIds, so without changes in between, index i in both
      // arrays names the same receipt.
      for (Map.Entry<Integer, ItemCell> entry : (Set<Map.Entry>) rowsById.entrySet()) {
         if (entry.getValue().isSelected()) {
            list.add(entry.getValue().getItem());
         }
      }
      return (KitchenLine2[]) list.toArray(new KitchenLine2[0]);
   }

   void thawReceipt(KitchenLine2 item, boolean details) {

      // Fallback ids so the log line can still print ids[1] when the id lookup fails; any
      // Throwable from the lookup is swallowed.
      int[] ids = {0, 0};
      try {
         // Nie krytyczne - ID moze byc 0
         ids = UdrIdFactoryProvider.create().getIntArray(item.getReceiptId());
      } catch (Throwable ex) {
      }

      context.getLogger().log(Level.FINE, String.format("[FrozenBuffer] Odmrożenie paragonu (FrozenReceiptId: %d, TransactionUUID: %s)", ids[1], item.getTransactionUuid()));

      // Komunikuj zdarzenie
      MainApplication.getCashierEventSource().openBill(String.valueOf(item.getGastroTableNumber()));

      // Listeners get onItemClicked before any mode-specific handling, whichever branch follows.
      fireReceiptSelected(item);

      if (rules != null) {
         if (details) {

            // Sprawdz czy paragon zostal zamrozony na tej stacji
            Value2 lotCompareId = item.getOperatorId();
            try {
               // Equal operator ids turn the line option off for the container; any other operator
               // restores the receipt. Errors from either path are only logged.
               if (lotCompareId.compareTo(MainApplication.getCoreService().getCashier().getOperator().getId()) == 0) {
                  MainApplication.getDatabase().getLineOptions().toggleOption(item.getContainerId(), false);
               } else {
                  // Przywroc paragon
                  rules.restoreReceipt(item);
               }
            } catch (PosOperationException ex) {
               context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            } catch (DataException | ShiftException | CauseWrappedException | DetailedException ex) {
               context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }
         } else {
            rules.restoreReceipt(item);
         }
      } else if (frozenListener != null) {
         // A frozen listener that is not a ReceiptDetailsPanel leads to no further action here.
         if (frozenListener instanceof ReceiptDetailsPanel) {
            thawFrozenReceipt(item.getContainerId());
         }
      } else if (rules == null && frozenListener == null) {

         if (closeOthersOnOpen) {
            uncheckAll();
         }

         // The row must be in rowsById, otherwise this throws NullPointerException. With
         // closeOthersOnOpen, uncheckAll has already cleared an unlocked row, so clicking a
         // checked unlocked row unchecks it, then reads false and checks it again.
         boolean checked = !((ItemCell) rowsById.get(item.getContainerId())).isSelected();
         if (checked) {
            checkReceipt(item.getContainerId());
         } else {
            uncheckReceipt(item.getContainerId());
         }

         fireReceiptToggled(item, checked);
      }

      // Runs after every branch; a failure to make the window modal is only logged.
      if (listener != null) {
         try {
            listener.setModal(true);
         } catch (ProcessingException ex) {
            context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
         }
      }
   }

   private void fireReceiptSelected(KitchenLine2 item) {

      if (changeListeners != null) {
         for (ItemSelectionListener listener : (ArrayList<ItemSelectionListener>) changeListeners) {
            listener.onItemClicked(item);
         }
      }
   }

   private void fireReceiptToggled(KitchenLine2 item, boolean status) {

      if (changeListeners != null) {
         for (ItemSelectionListener listener : (ArrayList<ItemSelectionListener>) changeListeners) {
            listener.onItemToggled(item, status);
         }
      }
   }

   public void setPrintMode(PrintMode mode) {
      this.printMode = mode;
      // Stores the mode for rows added later and resizes every existing row now.
      for (ItemCell row : (Collection<ItemCell>) rowsById.values()) {
         row.setButtonSize(mode);
      }
   }

   public void setListener(WindowHandle listener) {
      this.listener = listener;
   }

   public void addChangeListener(ItemSelectionListener listener) {

      if (changeListeners == null) {
         changeListeners = new ArrayList();
      }

      this.changeListeners.add(listener);
   }

   private void thawFrozenReceipt(int rank) {

      // Any exception while casting, selecting the rank in the table order or showing the tab is
      // treated as the receipt having been saved or cancelled, and only a warning is shown.
      try {
         ReceiptDetailsPanel panel = (ReceiptDetailsPanel) frozenListener;
         panel.getTableOrder().setSelection(rank);
         context.showTab(frozenListener, true);
      } catch (Exception e) {
         context.showWarning("Nieprawidłowy rachunek", "Wybrany rachunek prawdopodobnie został zapisany lub anulowany. Lista zamrożeń za moment zostanie odświeżona.");
      }
   }

   public void setCloseOthersOnOpen(boolean closeOthersOnOpen) {
      this.closeOthersOnOpen = closeOthersOnOpen;
   }
}
