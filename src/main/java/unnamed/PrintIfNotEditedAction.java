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

		// A locked document is left unchanged; any error from finish is dropped without notice.
		if( !owner.lockState.isLocked() ) {
			try {
				owner.finish( true );
			} catch( Throwable e ) {
				// Noop
			}

		}
	}
}
