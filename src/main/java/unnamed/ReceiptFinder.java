/*
 * Handles the find-receipt action. It shows an OrderEntryPanel in find mode, then searches the
 * session operator's stored kitchen lines by customer card, then table number, then description.
 * Each filter either narrows the list passed to it or, when that list is empty, scans every index
 * again and adds its matches, so an empty earlier result does not block later filters. One match
 * is restored directly, several are shown in a GastroReceiptListView, and none shows a message.
 * Any exception during the search shows an error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReceiptFinder {

  /**
   * Read once at construction. Methods with a local list of the same name reach it through
   * this.receipts.
   */
  private LineOptions receipts;
  final GastroMainPanel owner;

  ReceiptFinder(GastroMainPanel owner) {
    this.owner = owner;
    receipts = MainApplication.getDatabase().getLineOptions();
  }

  private ArrayList findReceipts(ColumnInfo2 card, int number, String description) throws PosOperationException, DataException {

    // Indexes are fetched once and shared by all three filters for their rescans.
    int[] indexes = receipts.getOptionValues(MainApplication.getCoreService().getSession().getOperator().getId(), true);

    ArrayList receipts = filterByNumber(number, filterByWaiter(card, indexes), indexes);
    receipts = filterByName(description, receipts, indexes);
    return receipts;
  }

  private ArrayList filterByWaiter(ColumnInfo2 card, int[] indexes) {
    ArrayList receipts = new ArrayList(indexes.length);
    // No card or an empty table name gives an empty list, which makes filterByNumber scan all
    // indexes.
    if (card == null || card.getTableName() == null || card.getTableName().isEmpty()) {
      return receipts;
    }
    for (int i = 0; i < indexes.length; i++) {
      KitchenLine2 f = this.receipts.getOptionAt(indexes[i]);
      // The card's table name is compared with the line's customer card field.
      if (card.getTableName().equals(f.getCustomerCard())) {
        receipts.add(f);
      }
    }
    return receipts;
  }

  private ArrayList filterByName(String description, ArrayList receipts, int[] indexes) {
    // No description leaves the list unchanged.
    if (description == null || description.isEmpty()) {
      return receipts;
    }
    // Matching is exact after both sides are lower-cased and trimmed: " Patio " matches "patio"
    // but not "patio 2".
    description = description.toLowerCase().trim();
    if (receipts.size() > 0) {
      ArrayList filtered = new ArrayList(receipts.size());
      for (int i = 0; i < receipts.size(); i++) {
        String receiptDescription = ((KitchenLine2) receipts.get(i)).getDescription();
        if (receiptDescription == null) {
          continue;
        }
        receiptDescription = receiptDescription.toLowerCase().trim();
        if (receiptDescription.equals(description)) {
          filtered.add((KitchenLine2) receipts.get(i));
        }
      }
      return filtered;
    }
    // Reached only when the earlier filters produced nothing: every index is scanned and matches
    // are appended to that same empty list.
    for (int i = 0; i < indexes.length; i++) {
      KitchenLine2 f = this.receipts.getOptionAt(indexes[i]);
      String receiptDescription = f.getDescription();
      if (receiptDescription != null && receiptDescription.toLowerCase().trim().equals(description)) {
        receipts.add(f);
      }
    }
    return receipts;
  }

  private ArrayList filterByNumber(int number, ArrayList receipts, int[] indexes) {
    // A value of -1 skips this filter.
    if (number == -1) {
      return receipts;
    }
    if (receipts.size() > 0) {
      ArrayList filtered = new ArrayList(receipts.size());
      for (int i = 0; i < receipts.size(); i++) {
        if (((KitchenLine2) receipts.get(i)).getGastroTableNumber() == number) {
          filtered.add((KitchenLine2) receipts.get(i));
        }
      }
      return filtered;
    }
    for (int i = 0; i < indexes.length; i++) {
      KitchenLine2 f = this.receipts.getOptionAt(indexes[i]);
      if (f.getGastroTableNumber() == number) {
        receipts.add(f);
      }
    }
    return receipts;
  }

  public void onFindReceipt(ActionEvent evt) {
    // The settings put the panel in FindReceipt mode.
    OrderEntryPanel orderEntryPanel = new OrderEntryPanel(owner.mainWindow, new ReceiptFinderSettings(this), owner.configuration);
    owner.mainWindow.showTabDialog(orderEntryPanel, true);

    if (!orderEntryPanel.isConfirmed()) {
      return;
    }
    try {
      ArrayList foundReceipts = findReceipts(orderEntryPanel.getCustomerCard(),
              orderEntryPanel.getTableNumber(), orderEntryPanel.getDescription());
      // Example: if the card and number match two lines, the list view opens; exactly one match is
      // restored into the owner panel.
      if (foundReceipts.size() == 1) {
        owner.restoreReceipt((KitchenLine2) foundReceipts.get(0));
      } else if (foundReceipts.size() > 1) {
        owner.mainWindow.showTabDialog(new GastroReceiptListView(owner.mainWindow, foundReceipts, owner), true);
      } else {
        owner.mainWindow.showMessage(GastroMessages.getGastroBundle().getString("TVEGastroMain.Brak_rachunkow"),
                GastroMessages.getGastroBundle().getString("TVEGastroMain.Nie_znaleziono_zadnych_rachunkow") + ".");
      }
    } catch (Exception ex) {
      owner.mainWindow.showError(GastroMessages.getGastroBundle().getString("TVEGastroMain.Blad"),
              GastroMessages.getGastroBundle().getString("TVEGastroMain.Niepowodzenie_podczas_wyszukiwania_rachunkow"), ex);
    }
  }
}
