package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Unfreezes the inventory: reads a file written by SaveToFileAction and adds its positions to the
 * document through the controller; codes that are not found are listed afterwards.
 */
class LoadFromFileAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  LoadFromFileAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    File file = SaveToFileAction.frozenFile(owner, true);
    if (file == null) {
      return;
    }
    String title = DeliveryMessages2.getInstance().getString("TVEInventory.Odmrozenie");
    try {
      ImportResult frozen = DocumentMapper.createConverter().loadDocument(file.getPath(), owner.logger);
      ArrayList notFound = new ArrayList();
      EventQueueCallback progress = owner.session.createPanel(title, 0, true, true, false, true);
      // The initial quantities are the ones stored in the file at freezing time.
      owner.documentController.applySummary(frozen, notFound, progress, true);
      progress.await();
      owner.dataModel.reload();
      owner.refreshRows();
      if (!notFound.isEmpty()) {
        owner.session.showWarning(title, String.join("\n", notFound));
      }
    } catch (ImportException2 | RequestException ex) {
      owner.logger.log(Level.SEVERE, "Remament|Odmrożenie|" + ex.getMessage(), ex);
      owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInventory.Blad"), ex.getMessage());
    }
  }
}
