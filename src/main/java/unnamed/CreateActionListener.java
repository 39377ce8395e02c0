package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The create button runs the transfer for the code typed in the barcode field.
 */
class CreateActionListener implements ActionListener {

	final QuickMarkdownTransferPanel owner;

	CreateActionListener( QuickMarkdownTransferPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.transferByBarcode( owner.barcodeField.getText() );
	}
}
