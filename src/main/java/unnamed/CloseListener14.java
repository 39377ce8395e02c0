/*
 * Close button handler: closes the price-check dialog through closeDialog, which does nothing once
 * the dialog is already closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class CloseListener14 implements ActionListener {
		
		final PriceCheckPanel2 panel;
		
		CloseListener14(PriceCheckPanel2 panel) {
			this.panel = panel;
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {

			// wyjdz
			this.panel.closeDialog();
		}
	}
