package unnamed;

/**
 * Moves the selection to the previous row found by the context search.
 */
class SearchPreviousAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  SearchPreviousAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    ContextSearchAction.selectRow(owner, owner.searchState.previous());
    owner.updateSearchButtons(panel);
  }
}
