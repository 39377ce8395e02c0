package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button that switches the receipt into a document mode (gift issue, fiscal gift issue or used
 * packaging acceptance), then redraws the view.
 */
class GiftModeAction implements ActionListener {

	final GastroReceiptPanel screen;
	private final DocumentType mode;

	GiftModeAction(GastroReceiptPanel screen, DocumentType mode) {
		this.screen = screen;
		this.mode = mode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			screen.receipt.setDocumentType(mode);
			// the lines' columns of the mode (a gift issue shows the points)
			screen.itemsModel.setReceipt(mode);
			screen.itemsModel.fireTableStructureChanged();
		} catch (ReceiptEditingException ex) {
			screen.dialogs.showWarning(NonFoodMessages.getInstance().getString("TVEReceipt.Blad"), ex.getMessage());
		}
		screen.fiscalPanel.refresh();
		screen.refreshView();
	}
}
