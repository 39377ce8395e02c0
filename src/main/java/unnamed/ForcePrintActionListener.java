/*
 * Force-print button handler that calls onClosed on the label printer callback given to
 * PromoListScreen; with a null printer the click does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForcePrintActionListener implements ActionListener {
	final PromoListScreen owner;

	ForcePrintActionListener(PromoListScreen owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.labelPrinter != null) {
			owner.labelPrinter.onClosed();
		}
	}
}
