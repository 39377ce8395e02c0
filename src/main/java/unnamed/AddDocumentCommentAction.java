package unnamed;

/**
 * Opens the document comment editing; the inventory editor has no comment field to refresh.
 */
class AddDocumentCommentAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  AddDocumentCommentAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    owner.editComment();
  }
}
