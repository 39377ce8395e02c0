/*
 * Asks the user to confirm giving up the new formula document, and only on a Yes answer calls
 * setModal(true) on the editor.
 */
package unnamed;

/**
 * Obsługa przycisku do porzucenia edycji dokumentu
 */
class CancelNewFormulaDocumentAction implements CommandHandler {

	private final PriceMarkdownTransferEditor owner;

	/*package*/CancelNewFormulaDocumentAction( PriceMarkdownTransferEditor owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame mainApp ) {

		try {
			// The message is shown as is, with no appended question mark, and any other answer
			// leaves the editor untouched.
			if( owner.session.askQuestion( "", DeliveryMessages2.getInstance().getString( "TVEFormulaDelivery.Rezygnacja_z_nowego_dokumentu" ) ) == YesNoOption.YES ) {
				owner.setModal( true );
			}
		} catch( ProcessingException ex ) {
			ex.printStackTrace();
		}
	}
}
