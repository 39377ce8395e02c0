/*
 * Opens a document list from the main window for the price level given at construction, reporting
 * any DocumentException to the cashier.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentListOpenAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	private int priceLevel;
	
	public DocumentListOpenAction(GastroReceiptPanel screen, int priceLevel) {
		this.screen = screen;
		this.priceLevel = priceLevel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
			try {
		// The value 10 opens the recipe list instead; every other value is passed on to
		// showDocumentList unchanged.
		if (priceLevel == 10) {
			DocumentListActions.showRecipeList(ApplicationContext.getMainWindow());
		} else {
			DocumentListActions.showDocumentList(ApplicationContext.getMainWindow(), priceLevel);
		}
			} catch (DocumentException jj) {
				// Errors are printed and shown to the cashier.
				jj.printStackTrace();
				ApplicationContext.getMainWindow().showError("", jj.getMessage(), jj);
				return;
			}
	}
}
