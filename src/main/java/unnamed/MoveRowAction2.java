package unnamed;

/**
 * Obsługa przesunięcia zaznaczonej linii (poza ostatnią)
 */
class MoveRowAction2 implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/MoveRowAction2( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		// Moves only when a row is selected and it is not the last, so the row below always
		// exists.
		if( ( owner.tableHolder.getTable().getSelectedRow() > -1 ) && ( owner.tableHolder.getTable().getSelectedRow() < owner.tableHolder.getTable().getRowCount() - 1 ) && ( owner.tableHolder.getTable().getRowCount() > 0 ) ) {
			owner.moveSelectedRow();
		}
	}
}
