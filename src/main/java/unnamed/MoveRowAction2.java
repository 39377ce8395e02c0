package unnamed;

/**
 * Obsługa usunięcia zaznaczonych linii (poza ostatnią)
 */
class MoveRowAction2 implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/MoveRowAction2( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		// Deletes only when a row is selected and it is not the last, so the last row always
		// exists.
		if( ( owner.tableView.getTable().getSelectedRow() > -1 ) && ( owner.tableView.getTable().getSelectedRow() < owner.tableView.getTable().getRowCount() - 1 ) && ( owner.tableView.getTable().getRowCount() > 0 ) ) {
			owner.deleteSelectedRows();
		}
	}
}
