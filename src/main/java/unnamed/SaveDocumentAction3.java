/*
 * Runs the editor's save. Any exception is turned into a SEVERE log entry that carries the
 * document number, plus an error dialog that uses the same message key for its title and text.
 */
package unnamed;

import java.util.logging.Level;

class SaveDocumentAction3 implements CommandHandler {

	final PriceMarkdownTransferEditor owner;

	@Override
	public void execute(BaseMainAppFrame mainappframe) {
		try {
			// Exceptions are caught here, so no Exception from the save leaves execute.
			owner.saveDocument();
		} catch (Exception e) {
			owner.logger.log(Level.SEVERE,
					(new StringBuilder())
							.append("B\u0142\u0105d podczas zapisu Przesuni\u0119cia Towar\u00F3w Przecenionych: ")
							.append(owner.getDocument().getDocNumber()).toString(),
					e);
			owner.session
					.showError(
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEFormulaDelivery.Blad_zapisu_dokumentu"),
							DeliveryMessages2
									.getInstance()
									.getString(
											"TVEFormulaDelivery.Blad_zapisu_dokumentu"),
							e);
		}
	}

	SaveDocumentAction3(PriceMarkdownTransferEditor mainpanel) {
		owner = mainpanel;
	}
}
