/*
 * Handles the add-to-receipt button: stores the item's default barcode, marks the add as
 * requested, then closes the dialog so callers can read both results.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class AddToReceiptListener implements ActionListener {

		final PriceCheckPanel2 panel;
		
		AddToReceiptListener(PriceCheckPanel2 panel) {
			this.panel = panel;		
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {

			// zapisz kod towaru
			this.panel.itemCode = this.panel.item.getDefaultBarcode();
			this.panel.addRequested = true;

			// wyjdz
			this.panel.closeDialog();
		}
	}
