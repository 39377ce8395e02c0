/*
 * Shows the receipt whose id the parent document returns from getShiftId: the print service loads
 * it as a RECEIPT and a new DocumentReceiptPanel tab displays it with the parent's context,
 * service and settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptViewListener implements ActionListener {

	final DocumentReceiptPanel parent;

	ReceiptViewListener( DocumentReceiptPanel source ) {
		this.parent = source;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Value2 receiptId = this.parent.document.getShiftId();
		// Without an id nothing opens; a load failure shows a localized error with the exception.
		if( receiptId != null ) {
			try {
				ClearingDocument receiptDocument = this.parent.printService.getCashDrawerCounts( receiptId, DocumentType7.RECEIPT );
				DocumentReceiptPanel receiptPanel;
				receiptPanel = new DocumentReceiptPanel( this.parent.context, this.parent.printService, receiptDocument, this.parent.settings );
				this.parent.context.showTab( receiptPanel, true );
			}
			catch( DetailedException ex ) {
				this.parent.context.showError( "",Messages2.getInstance().getString( "TVEDocumentReceipt.Blad_odczytu_paragonu_dla_zwrotu"), ex );
			}
		}
	}

}
