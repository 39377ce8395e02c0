/*
 * Saves the reclamation comment through the panel's saveComment.
 */
package unnamed;

class RefreshAction7 implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/RefreshAction7( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame frame) {
		owner.saveComment();
	}

}
