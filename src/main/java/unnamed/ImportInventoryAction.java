/*
 * Forwards the ImportFromInventoryFile command to the owning editor's importInventoryFile method.
 */
package unnamed;

class ImportInventoryAction implements CommandHandler {

	final ExternalIssueEditor owner;

	ImportInventoryAction( ExternalIssueEditor winner ) {
		this.owner = winner;
	}

	@Override
	public void execute(BaseMainAppFrame main) {
				
		owner.importInventoryFile();		
		
	}

}
