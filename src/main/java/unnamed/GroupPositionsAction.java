package unnamed;

/**
 * Merges the inventory positions by product through the editor's grouping operation (saveComment).
 */
class GroupPositionsAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  GroupPositionsAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    try {
      owner.saveComment();
    }
    catch (RequestException ex) {
      ex.printStackTrace();
    }
  }
}
