package unnamed;

/**
 * Zakończenie dokumentu, o ile nie jest zablokowany
 */
class PrintIfNotEditedAction implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/PrintIfNotEditedAction( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {

		// While a background task runs the document stays open; any error from closing is dropped without notice.
		if( !owner.taskQueue.isBusy() ) {
			try {
				owner.setModal( true );
			} catch( Throwable e ) {
				// Noop
			}

		}
	}
}
