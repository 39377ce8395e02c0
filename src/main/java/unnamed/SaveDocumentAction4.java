/*
 * Saves the reclamation document. A failure is logged at SEVERE level with the document number and
 * then shown to the user.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Obsługa przycisku zapisu dokumentu
 */
class SaveDocumentAction4 implements CommandHandler {

	private final ReclamationDocumentPanel owner;

	/*package*/SaveDocumentAction4( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void execute( BaseMainAppFrame frame ) {
		try {
			owner.saveDocument();
		} catch( Exception ex ) {
			owner.logger.log( Level.SEVERE, "Błąd podczas zapisu Reklamacji: " + owner.getDocument().getDocNumber(), ex );
			// The same localized text serves as both the dialog title and the message.
			owner.session.showError( DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad_podczas_zapisu_dokumentu" ), DeliveryMessages2.getInstance().getString( "TVEReclamation.Blad_podczas_zapisu_dokumentu" ), ex );
		}
	}
}
