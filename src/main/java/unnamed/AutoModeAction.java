package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Adds the products of the assortments picked in the assortment list to the inventory through the
 * controller's loader; the codes of products it could not add are listed afterwards.
 */
class AutoModeAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  AutoModeAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    String title = DeliveryMessages2.getInstance().getString("TVEInventory.Automat");
    try {
      // The final-stock and hidden/deleted options are offered outside simple mode.
      ExtendedItem dialog = VisualElementsFactory.createDataView(owner.session, owner.documentController.getHeader(), !owner.simpleMode);
      owner.session.showTabDialog(dialog, true);
      if (!dialog.isConfirmed() || dialog.getValues().length == 0) {
        return;
      }
      ArrayList notAdded = new ArrayList();
      EventQueueCallback progress = owner.session.createPanel(title, 0, true, true, false, true);
      owner.documentController.loadItems(dialog.getValues(), progress, dialog.getResetMode(), false, false, false,
          owner.logger, notAdded, !dialog.isIncludeHiddenProducts(), !dialog.isIncludeDeletedProducts());
      progress.await();
      // The loader holds the list's monitor until it has refreshed the document.
      synchronized (notAdded) {
        owner.dataModel.refreshRows();
        owner.dataModel.fireTableChanged(new javax.swing.event.TableModelEvent(owner.dataModel));
      }
      owner.refreshRows();
      if (!notAdded.isEmpty()) {
        owner.session.showWarning(title, String.join("\n", notAdded));
      }
    } catch (DataException | RequestException ex) {
      owner.logger.log(Level.SEVERE, "Remament|Automat|" + ex.getMessage(), ex);
      owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInventory.Blad"), ex.getMessage());
    }
  }
}
