/*
 * Opens the supplier return list through showSupplierReturnListMp for the frame.
 */
package unnamed;

class DocumentJournalAction implements CommandHandler {
	
	@Override
	public void execute(BaseMainAppFrame a) {		
		DocumentListActions.showSupplierReturnListMp(a);
	}
}
