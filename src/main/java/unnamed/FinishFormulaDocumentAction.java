/*
 * Calls setModal(true) on the formula editor only while its task queue is not busy, and silently
 * drops any Throwable from that call.
 */
package unnamed;

class FinishFormulaDocumentAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/FinishFormulaDocumentAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame frame) {
		if( !owner.taskQueue.isBusy() ) {
			try {
				owner.setModal( true );
			} catch( Throwable e ) {
				// Noop
			}
		}
	}

}
