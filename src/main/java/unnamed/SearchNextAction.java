package unnamed;

/**
 * Moves the selection to the next row found by the context search.
 */
class SearchNextAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  SearchNextAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    ContextSearchAction.selectRow(owner, owner.searchState.next());
    owner.updateSearchButtons(panel);
  }
}
