package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Searches the column of the selected cell for the typed value (text columns by "contains",
 * number columns by equality) and selects the first matching row; the next and previous search
 * actions then step through the matches.
 */
class ContextSearchAction implements CommandHandler {
  final InventoryDocumentEditor owner;
  final ChoicePanel panel;

  ContextSearchAction(InventoryDocumentEditor owner, ChoicePanel panel) {
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void execute(BaseMainAppFrame context) {
    GroupedTable table = owner.tableView.getHeaderTable();
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    if (row < 0 || column < 0) {
      return;
    }
    TextFieldEdit dialog = new TextFieldEdit(owner.session,
        PosKeyDefinitions.confirmKey,
        IconRegistry.confirmIcon,
        PosKeyDefinitions.cancelKey,
        IconRegistry.cancelIcon,
        ApplicationContext.getSettings().getEditFont(),
        DeliveryMessages2.getInstance().getString("TVEInventory.Wyszukiwanie_kontekstowe") + ": " + table.getColumnName(column),
        "",
        "",
        ApplicationContext.getSettings().getKeyboardMode());
    owner.session.showTabDialog(dialog, true);
    if (!dialog.isConfirmed() || dialog.getValue().trim().length() == 0) {
      return;
    }
    boolean numberColumn = table.getValueAt(row, column) instanceof INumber;
    ComparisonOperator operator = numberColumn ? ComparisonOperator.EQ : ComparisonOperator.CONTAINS;
    owner.searchState = new PositionCursor(owner, row, operator);
    owner.searchState.setItems(owner.tableView.findRows(column, dialog.getValue().trim(), operator, numberColumn));
    selectRow(owner, owner.searchState.next());
    owner.updateSearchButtons(panel);
  }

  /**
   * Selects the given row in the selected column and scrolls to it; -1 (no match) changes nothing.
   */
  static void selectRow(InventoryDocumentEditor owner, int row) {
    if (row >= 0) {
      GroupedTable table = owner.tableView.getHeaderTable();
      table.changeSelection(row, Math.max(table.getSelectedColumn(), 0), false, false);
    }
  }
}
