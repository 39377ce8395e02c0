package unnamed;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFileChooser;

/**
 * Freezes the inventory: writes the document's summary to a file in the inventory directory
 * through the document file converter.
 */
class SaveToFileAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  SaveToFileAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    File file = frozenFile(owner, false);
    if (file == null) {
      return;
    }
    try {
      ImportResult summary = owner.documentController.getSummary();
      EventQueueCallback progress = owner.session.createPanel(
          DeliveryMessages2.getInstance().getString("TVEInventory.Zamrozenie"), 0, true, true, false, true);
      DocumentMapper.createConverter().saveAsync(file.getPath(), summary, progress, owner.logger);
      progress.await();
    } catch (DocumentException | RequestException ex) {
      owner.logger.log(Level.SEVERE, "Remament|Zapis dokumentu zamrożenia|" + ex.getMessage(), ex);
      owner.session.showError(DeliveryMessages2.getInstance().getString("TVEInventory.Blad"), ex.getMessage());
    }
  }

  /**
   * The file of the frozen inventory: chosen by the user when the menu setting asks for it,
   * otherwise named after the document's id in the inventory directory. Null when the user
   * cancels.
   */
  static File frozenFile(InventoryDocumentEditor owner, boolean open) {
    if (AppSettings.getMenuConfig().isAskOfInventoryFrozenFilePath()) {
      JFileChooser chooser = new JFileChooser(owner.defaultDirectory);
      int answer = open ? chooser.showOpenDialog(null) : chooser.showSaveDialog(null);
      return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
    return new File(owner.defaultDirectory, owner.getDocument().getId().asString() + ".xml");
  }
}
