/*
 * Command that calls setModal(true) on the editor only when its task queue is not busy; a
 * ProcessingException is printed and otherwise ignored.
 */
package unnamed;

class InventoryRefreshAction implements CommandHandler {
  final InventoryDocumentEditor owner;

  InventoryRefreshAction(InventoryDocumentEditor owner) {
    this.owner = owner;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    if (!owner.taskQueue.isBusy()) {
      try {
        owner.setModal(true);
      }
      catch (ProcessingException ex) {
        ex.printStackTrace();
      }
    }
  }
}
