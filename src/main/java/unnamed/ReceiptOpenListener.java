/*
 * Opens, in a new DocumentReceiptPanel tab sharing the parent's context, print service and
 * settings, the receipt whose id the parent document returns from getShiftId, loaded as a RECEIPT.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptOpenListener implements ActionListener {

	final DocumentReceiptPanel parent;

	ReceiptOpenListener( DocumentReceiptPanel source ) {
		this.parent = source;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Value2 receiptId = this.parent.document.getShiftId();
		// A null id opens nothing; a load failure shows a localized error with the exception.
		if( receiptId != null ) {
			try {
				ClearingDocument ReceiptDocument = this.parent.printService.getCashDrawerCounts( receiptId, DocumentType7.RECEIPT );
				DocumentReceiptPanel receiptPanel;
				receiptPanel = new DocumentReceiptPanel( this.parent.context, this.parent.printService, ReceiptDocument, this.parent.settings );
				this.parent.context.showTab( receiptPanel, true );
			}
			catch( DetailedException ex ) {
				this.parent.context.showError( "",Messages2.getInstance().getString( "TVEDocumentReceipt.Blad_odczytu_paragonu_dla_zwrotu"), ex );
			}
		}
	}

}
