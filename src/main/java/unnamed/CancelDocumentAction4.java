/*
 * Asks the user to confirm dropping the new reclamation document, and only on a Yes answer calls
 * setModal(false) on the owning panel.
 */
package unnamed;

/**
 * Obsługa przycisku do porzucenia edycji dokumentu
 */
class CancelDocumentAction4 implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/CancelDocumentAction4( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame mainApp ) {

		try {
			if( owner.session.askQuestion( "", DeliveryMessages2.getInstance().getString( "TVEReclamation.Rezygnacja_z_nowego_dokumentu" ) + " ?" ) == YesNoOption.YES ) {
				owner.setModal( false );
			}
		} catch( ProcessingException ex ) {
			// A ProcessingException is only printed, and the user sees no message.
			ex.printStackTrace();
		}
	}

}
