/*
 * Command handler that saves the return-to-supplier document. On any exception it logs at SEVERE
 * with the document number and shows an error dialog instead of passing the exception on.
 */
package unnamed;

import java.util.logging.Level;

class SaveDocumentAction5 implements CommandHandler {
	final ReturnToSupplierEditor owner;

	SaveDocumentAction5(final ReturnToSupplierEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(final BaseMainAppFrame frame) {
		try {
			owner.saveDocument();
		} catch (final Exception e) {
			owner.logger
					.log(Level.SEVERE,
							"Błąd podczas zapisu dokumentu Zwrotu do Dostawcy: "
									+ owner.getDocument().getDocNumber(),
							e);
			// The same message key supplies both the dialog title and its text.
			owner.session
					.showError(DeliveryMessages2.getInstance()
							.getString("TVEZwrotDoDostawcy.Blad_zapisu_dokumentu"),
							DeliveryMessages2.getInstance()
									.getString("TVEZwrotDoDostawcy.Blad_zapisu_dokumentu"),
							e);
		}

	}
}
