/*
 * Forwards clicks on the delivery document button of ExternalDeliveryEditor3 to its
 * isLotTypeDocument, which opens a privilege-checked document list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExternalDeliveryButtonListener implements ActionListener {
	
	final ExternalDeliveryEditor3 editor;
	
	ExternalDeliveryButtonListener(final ExternalDeliveryEditor3 editor) {
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		editor.isLotTypeDocument();
	}
}
