/*
 * Opens a receipt in a new DocumentReceiptPanel tab, starting from the id the document returns
 * from getShiftId. A ReceiptSourceDocument holding more than one item first gets a selection view,
 * and a choice made there replaces that id.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptSelectListener implements ActionListener {
	final DocumentReceiptPanel parent;

	ReceiptSelectListener( final DocumentReceiptPanel source ) {
		this.parent = source;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {

		Value2 receiptId = this.parent.document.getShiftId();

		if( this.parent.document instanceof ReceiptSourceDocument ) {
			// wyświetlamy dodatkowo okno wyboru paragonu
			ReceiptSourceDocument source = (ReceiptSourceDocument) this.parent.document;
			// With one item or none no chooser appears and the default id stands.
			if( source.getItemCount() > 1 ) {
				ReceiptSelectionTableModel selectionModel = new ReceiptSelectionTableModel( this.parent, source );
				TveChooseListPanel panel = ApplicationContext.getInstance().createSelectionView( this.parent.context, selectionModel, 9 );
				this.parent.context.showTab( panel, true );
				// If the chooser closes without a selection, the document's own id is still used.
				if( selectionModel.isSelectionMade() ) {
					receiptId = selectionModel.getSelectedReceipt();
				}
			}
		}

		// A null id opens nothing; a load failure shows a localized error with the exception.
		if( receiptId != null ) {
			try {
				ClearingDocument receiptDocument = this.parent.printService.getCashDrawerCounts( receiptId, DocumentType7.RECEIPT );
				DocumentReceiptPanel receiptPanel;
				receiptPanel = new DocumentReceiptPanel( this.parent.context, this.parent.printService, receiptDocument, this.parent.settings );
				this.parent.context.showTab( receiptPanel, true );
			}
			catch( DetailedException dex ) {
				this.parent.context.showError( "", Messages2.getInstance().getString( "TVEDocumentReceipt.Blad_odczytu_dla_zwrotu"), dex );
			}
		}
	}
}
