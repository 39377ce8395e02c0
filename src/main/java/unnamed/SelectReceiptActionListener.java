/*
 * Branches on the product table selection: with nothing selected it calls canAutoAddProducts,
 * otherwise it calls isCostVisible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectReceiptActionListener implements ActionListener {

	private final ReclamationDocumentPanel owner;

	/*package*/SelectReceiptActionListener( ReclamationDocumentPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event ) {

		// A null selection is treated the same as an empty one.
		if( ( owner.productTable.getSelection() == null || owner.productTable.getSelection().isEmpty() ) ) {
			owner.canAutoAddProducts();
		} else {
			owner.isCostVisible();
		}
	}

}
