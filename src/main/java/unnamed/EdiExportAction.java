/*
 * Forwards the EdiExport command to the owning editor's markForEdi method.
 */
package unnamed;

class EdiExportAction implements CommandHandler {

	final ExternalIssueEditor owner;

	EdiExportAction( ExternalIssueEditor winner ) {
		this.owner = winner;
	}

	@Override
	public void execute(BaseMainAppFrame main) {
		owner.markForEdi();
	}

}
